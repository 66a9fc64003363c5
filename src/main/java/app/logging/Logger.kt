package app.logging

import cache.Cache
import javax.inject.Inject

/** The comments' cache, as the comment modules name it. */
class Logger @Inject constructor() : Cache()
