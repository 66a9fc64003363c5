package app.media

/** Uploads the files a post or comment attaches. */
interface FileUseCase

/** Builds the urls of a post's media. */
interface MediaUrlBuilder
