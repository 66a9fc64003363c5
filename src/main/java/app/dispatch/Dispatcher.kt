package app.dispatch

import javax.inject.Inject
import source.CommentsSource

/** The store's comments source, as the comment modules name it. */
class Dispatcher @Inject constructor() : CommentsSource
