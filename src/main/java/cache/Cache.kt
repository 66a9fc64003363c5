package cache

/** The comments' cache; the comment tasks pass it on. */
open class Cache
