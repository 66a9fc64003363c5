/*
 * Passes first-row checks and int reads straight through to CursorChecks and CursorReader, and
 * adds status reading and filtered row mapping. CursorRows gathers one column matcher per filter
 * call and, in map, keeps a row only when all of them match.
 */
package db

import android.database.Cursor
import com.calvinor.android.http.model.ApiStatus
import database.CursorChecks
import database.CursorReader
import java.util.function.Function
import matchers.ColumnMatcher

object Cursors {
    @JvmStatic
    fun moveToFirst(cursor: Cursor?): Boolean = CursorChecks.hasFirstRow(cursor)
}

object CursorValues {
    @JvmStatic
    fun getInt(cursor: Cursor, column: String, default: Int): Int = CursorReader.getInt(cursor, column, default)

    /** The current row's status in [column]; null when it holds none or an unknown one. */
    @JvmStatic
    fun getStatus(cursor: Cursor, column: String): ApiStatus? {
        val index = cursor.getColumnIndex(column)
        val name = if (index < 0) null else cursor.getString(index)
        // Names must match exactly, case included; a missing column leaves name null, which no
        // entry's name equals.
        return ApiStatus.entries.firstOrNull { it.name == name }
    }
}

/** A cursor's rows that match every filter, read from the first row. */
class CursorRows private constructor(private val cursor: Cursor, private val filters: List<Pair<Int, ColumnMatcher>>) {

    fun filter(column: Int, matcher: ColumnMatcher) = CursorRows(cursor, filters + (column to matcher))

    fun <T> map(mapper: Function<Cursor, T>): List<T> {
        val mapped = ArrayList<T>()
        // Rewinds to before the first row, so each map call walks every row whatever position an
        // earlier read left.
        cursor.moveToPosition(-1)
        while (cursor.moveToNext()) {
            if (filters.all { (column, matcher) -> matcher.matches(cursor, column) }) mapped += mapper.apply(cursor)
        }
        return mapped
    }

    companion object {
        @JvmStatic
        fun from(cursor: Cursor) = CursorRows(cursor, emptyList())
    }
}
