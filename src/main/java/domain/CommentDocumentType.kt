package domain

import android.database.Cursor
import matchers.ColumnMatcher

/** What a comment's document is, stored under its name; each matches rows of its type. */
enum class CommentDocumentType : ColumnMatcher {
    LOCAL_DOCUMENT,
    RESOURCE,
    ;

    override fun matches(cursor: Cursor, column: Int): Boolean = name == cursor.getString(column)
}
