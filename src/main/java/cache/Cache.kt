package cache

import javax.inject.Inject

/** The comments' cache; the comment tasks pass it on. */
class Cache @Inject constructor()
