package comment

import javax.inject.Inject
import javax.inject.Singleton

/** The comment notifier, as the comment modules name it. */
@Singleton
class CommentRepository @Inject constructor() : CommentNotifier()
