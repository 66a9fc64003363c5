/*
 * Names a post by its id together with its community and site slugs.
 */
package post

data class PostIdentifier(val postId: String, val communitySlug: String, val siteSlug: String)
