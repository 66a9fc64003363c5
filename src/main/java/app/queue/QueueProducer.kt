package app.queue

import javax.inject.Inject
import postactions.PostActions

/** The store's post actions, as the comment modules name it. */
class QueueProducer @Inject constructor() : PostActions
