package comment

import reply.ReplyAuthor

/** What a saved comment answers: a post, or a comment found on the device with its author. */
sealed class ParentRef {
    abstract val id: String

    data class Post(override val id: String) : ParentRef()

    data class Resolved(override val id: String, val author: ReplyAuthor?) : ParentRef()
}
