package matchers;

import android.database.Cursor;

/** Whether a cursor's current row matches in one column. */
public interface ColumnMatcher {
    ColumnMatcher NOT_NULL = (cursor, column) -> !cursor.isNull(column);

    boolean matches(Cursor cursor, int column);
}
