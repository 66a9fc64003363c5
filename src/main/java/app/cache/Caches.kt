package app.cache

import javax.inject.Inject
import javax.inject.Singleton
import relevance.CommentsMapper
import relevance.CommentsWriter
import tracking.Tracker

/** The relevance kept in memory: the store's comments writer and the loaders' tracker. */
@Singleton
class MemoryCache @Inject constructor() : CommentsWriter(), Tracker

/** The store's relevance mapper. */
class DiskCache @Inject constructor() : CommentsMapper()
