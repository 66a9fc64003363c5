package model

/** Whether a user marked a post's comments relevant. */
data class CommentRelevance(val postId: String, val userId: String, val isRelevant: Boolean)
