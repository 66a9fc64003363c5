/*
 * Runs comment reads and writes as Loader tasks against the CommentProvider. Each task casts its
 * input to its own Params, calls one provider method and delivers one Output. The comments()
 * extension reads the cursor's rows into comments, keeping the first row per id, and closes the
 * cursor; a null cursor gives an empty list.
 */
package comment

import android.database.Cursor
import com.calvinor.android.http.model.ApiComment
import cursormappers.CommentCursors
import provider.CommentProvider
import task.Loader
import task.Task

/** The distinct comments of a cursor's rows (a comment has a row per document), in row order. */
internal fun Cursor?.comments(): List<ApiComment> = this?.use { cursor ->
    generateSequence { if (cursor.moveToNext()) CommentCursors.toComment(cursor) else null }.distinctBy { it.id }.toList()
}.orEmpty()

/**
 * Every name here is read by CommentCursors.toComment. Any column left out of a query reads as
 * null, except comment_id, which must be present.
 */
internal val COMMENT_COLUMNS = arrayOf("comment_id", "comment_text", "comment_author_id", "comment_author_full_name", "comment_parent_id", "comment_created_at")

/** How many comments a post has. */
class MetadataLoadTask(private val database: CommentProvider, params: Params) : Loader(params) {
    // The Params also serve as the Loader's key.
    data class Params(val postId: String) : Key

    data class Metadata(val postId: String, val commentsCount: Int) : Task.Output

    override fun run(input: Task.Input) {
        // The cast throws if run is given any input other than these Params.
        val postId = (input as Params).postId
        // Counts distinct comment ids. For example, rows for ids a, a and b give 2.
        deliverResult(Metadata(postId, database.queryComments(postId, COMMENT_COLUMNS).comments().size))
    }
}

/** The comments that answer a comment. */
class ReplyLoadTask(private val database: CommentProvider, params: Params) : Loader(params) {
    data class Params(val commentId: String) : Key

    data class Replies(val replies: List<ApiComment>) : Task.Output

    override fun run(input: Task.Input) {
        deliverResult(Replies(database.queryReplies((input as Params).commentId, COMMENT_COLUMNS).comments()))
    }
}

/** Removes a comment from the device. */
class DeleteLoadTask(private val database: CommentProvider, params: Params) : Loader(params) {
    data class Params(val commentId: String) : Key

    data class Deleted(val deleted: Boolean) : Task.Output

    override fun run(input: Task.Input) {
        // True when at least one row was removed; a comment stored as several document rows also
        // gives true.
        deliverResult(Deleted(database.deleteComment((input as Params).commentId) > 0))
    }
}

/** Replaces a comment's text on the device. */
class UpdateLoadTask(private val database: CommentProvider, params: Params) : Loader(params) {
    data class Params(val commentId: String, val text: String) : Key

    data class Updated(val updated: Boolean) : Task.Output

    override fun run(input: Task.Input) {
        val params = input as Params
        // True when at least one row changed.
        deliverResult(Updated(database.updateComment(params.commentId, params.text) > 0))
    }
}
