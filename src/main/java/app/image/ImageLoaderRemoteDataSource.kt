package app.image

/** Fetches a post's images. */
interface ImageLoaderRemoteDataSource
