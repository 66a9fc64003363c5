package content

/** A post of a community. */
data class Post(val id: String, val communityId: String, val category: PostCategory?)

/** Where a post was written: a sub community or not. */
data class PostCategory(val isSubCommunity: Boolean)
