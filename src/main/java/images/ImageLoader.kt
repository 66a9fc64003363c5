package images

/** Loads the images a feed shows. */
interface ImageLoader
