package commentdata

import com.calvinor.android.http.model.ApiComment
import reply.ReplyAuthor

/** A comment the user wrote on a post, or in reply to a comment of it, not yet saved. */
data class CommentDraft(val postId: String, val text: String, val parentId: String? = null)

/** A comment saved on the device, with the author it replies to, if any. */
data class SavedComment(val comment: ApiComment, val instanceId: String, val replyAuthor: ReplyAuthor?)
