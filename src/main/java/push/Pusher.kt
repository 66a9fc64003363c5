package push

import java.util.concurrent.ConcurrentLinkedQueue
import reply.ReplyAuthor

/** Queues a push notification for each author replied to, sent with the next sync. */
open class Pusher {
    private val queue = ConcurrentLinkedQueue<ReplyAuthor>()

    fun push(author: ReplyAuthor) {
        queue += author
    }

    /** The pushes not sent yet, oldest first. */
    fun pending(): List<ReplyAuthor> = queue.toList()
}
