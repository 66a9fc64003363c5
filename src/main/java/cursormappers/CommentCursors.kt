/*
 * Maps the cursor's current row to an ApiComment or an ApiLocalizedDocument by column name, so the
 * column order in a query does not matter.
 */
package cursormappers

import android.database.Cursor
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiLocalizedDocument

/**
 * A column missing from the cursor gives null instead of the error getString would raise; a null
 * cell also gives null.
 */
private fun Cursor.text(column: String): String? = getColumnIndex(column).let { if (it < 0) null else getString(it) }

object CommentCursors {
    /** The comment on the cursor's current row. */
    @JvmStatic
    fun toComment(cursor: Cursor) = with(cursor) {
        // The !! on the id throws when the query lacks comment_id or its cell is null.
        ApiComment(
            text("comment_id")!!, text("comment_text"), text("comment_author_id"), text("comment_author_full_name"),
            text("comment_parent_id"), text("comment_created_at"),
        )
    }
}

object DocumentCursors {
    /** The document on the cursor's current row. */
    @JvmStatic
    fun toDocument(cursor: Cursor) = with(cursor) {
        // The same rule applies here: comment_document_id must be present and non-null.
        ApiLocalizedDocument(text("comment_document_id")!!, text("comment_document_name"), text("comment_document_description"))
    }
}
