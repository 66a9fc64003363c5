package provider;

import android.net.Uri;

import app.provider.ProviderUris;

/** The posts and comments provider's URIs: posts/ID, posts/ID/comments, comments/ID (a post's) and comment/ID. */
public final class PostContentUris extends ProviderUris {
    public static final String AUTHORITY = buildAuthority("posts");
    public static final Uri CONTENT_URI = buildContentUri(AUTHORITY);
    public static final Uri POSTS_URI = appendPath(CONTENT_URI, "posts");

    private PostContentUris() {
    }

    public static Uri postUri(String postId) {
        return appendPath(POSTS_URI, postId);
    }

    /** The post's comments, read in the order the caller asks for. */
    public static Uri commentsUri(String postId) {
        return appendPath(postUri(postId), "comments");
    }

    /** One comment's rows, one per document. */
    public static Uri commentUri(String commentId) {
        return appendPath(appendPath(CONTENT_URI, "comment"), commentId);
    }

    /** The rows of the comments that answer a comment. */
    public static Uri repliesUri(String commentId) {
        return appendPath(commentUri(commentId), "replies");
    }

    /** The post's comment rows as the provider keeps them. */
    public static Uri postCommentsUri(String postId) {
        return appendPath(appendPath(CONTENT_URI, "comments"), postId);
    }
}
