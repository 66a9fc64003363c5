package loader

/** Loads the files a component needs. */
interface FileLoader
