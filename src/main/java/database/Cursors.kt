package database

import android.database.Cursor
import android.database.CursorWrapper
import cursorfilter.FilterValue

object CursorChecks {
    /** False for a null cursor or one without rows; otherwise it stands on the first row. */
    @JvmStatic
    fun hasFirstRow(cursor: Cursor?): Boolean = cursor != null && cursor.moveToFirst()
}

object CursorReader {
    /** The current row's int in [column], or [default] when the cursor has no such column or it is null. */
    @JvmStatic
    fun getInt(cursor: Cursor, column: String, default: Int): Int {
        val index = cursor.getColumnIndex(column)
        return if (index < 0 || cursor.isNull(index)) default else cursor.getInt(index)
    }
}

/** A cursor whose rows are told apart by the id in [idIndex]. */
class IndexedCursor(cursor: Cursor, val idIndex: Int) : CursorWrapper(cursor)

/** Finds the first row of a cursor that matches, from its first row on. */
class CursorLookup private constructor(private val cursor: Cursor) {
    private var found = false

    fun whereEquals(column: Int, value: FilterValue): CursorLookup {
        found = cursor.moveToFirst()
        while (found && (cursor.isNull(column) || cursor.getInt(column) != value.value)) found = cursor.moveToNext()
        return this
    }

    /** The matching row's string in [column], or null when no row matched. */
    fun getString(column: Int): String? = if (found) cursor.getString(column) else null

    companion object {
        @JvmStatic
        fun from(cursor: Cursor) = CursorLookup(cursor)
    }
}
