/*
 * Builds a SavePostCommentFragment with the argument bundle that SaveCommentFragment reads.
 * newCreateInstance leaves out a comment id, so the fragment saves a new comment or reply.
 * newEditInstance adds one, so the fragment loads and then updates that comment.
 */
package com.calvinor.android.features.post.ui.save

import androidx.core.os.bundleOf
import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment
import model.CommunityScope
import reply.ReplyAuthor

/** Writes a new comment on a post, or edits one. */
class SavePostCommentFragment : SaveCommentFragment() {

    companion object {
        /**
         * SaveCommentFragment reads these keys back by name, so renaming one here breaks that
         * lookup.
         */
        const val ARG_POST_ID = "postId"
        const val ARG_SHARED_NUMBER = "sharedNumber"
        const val ARG_PARENT_COMMENT_ID = "parentCommentId"
        const val ARG_REPLY_AUTHOR = "replyAuthor"
        const val ARG_COMMENT_ID = "commentId"
        const val ARG_INSTANCE_ID = "instanceId"
        const val ARG_COMMUNITY_SCOPE = "communityScope"

        @JvmStatic
        fun newCreateInstance(
            postId: String?, sharedNumber: Int, parentCommentId: String?, replyAuthor: ReplyAuthor?,
            instanceId: String?, communityScope: CommunityScope.Community?
        ) = SavePostCommentFragment().apply {
            // In create mode postId must be non-null, since SaveCommentFragment requires it when
            // Save is tapped. The reply author is read back as a Parcelable and the scope as a
            // Serializable.
            arguments = bundleOf(
                ARG_POST_ID to postId, ARG_SHARED_NUMBER to sharedNumber, ARG_PARENT_COMMENT_ID to parentCommentId,
                ARG_REPLY_AUTHOR to replyAuthor, ARG_INSTANCE_ID to instanceId, ARG_COMMUNITY_SCOPE to communityScope
            )
        }

        @JvmStatic
        fun newEditInstance(
            postId: String?, sharedNumber: Int, parentCommentId: String?, commentId: String,
            instanceId: String?, communityScope: CommunityScope.Community?
        ) = SavePostCommentFragment().apply {
            arguments = bundleOf(
                ARG_POST_ID to postId, ARG_SHARED_NUMBER to sharedNumber, ARG_PARENT_COMMENT_ID to parentCommentId,
                ARG_COMMENT_ID to commentId, ARG_INSTANCE_ID to instanceId, ARG_COMMUNITY_SCOPE to communityScope
            )
        }
    }
}
