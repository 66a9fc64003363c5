package post

import provider.CommentProvider

/** Where the comment loaders read and keep comments. */
interface PostSource : CommentProvider

/** The comments kept on the device (app.jalvoria.PostCommentStore). */
interface CommentStore : PostSource
