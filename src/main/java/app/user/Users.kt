package app.user

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import database.AppDatabase

/** Keeps a user the app has met, replacing the row of the same id. */
fun AppDatabase.saveUser(user: DbUserSimple) {
    writableDatabase.insertWithOnConflict("users", null, ContentValues().apply {
        put("user_id", user.id)
        put("user_display_name", user.displayName)
    }, SQLiteDatabase.CONFLICT_REPLACE)
}

/** The stored user of that id, or null. */
fun AppDatabase.findUser(id: String): DbUserSimple? = queryUsers("WHERE user_id = ?", arrayOf(id)).firstOrNull()

/** Every user the app knows, by name. */
fun AppDatabase.knownUsers(): List<DbUserSimple> = queryUsers("ORDER BY user_display_name", emptyArray())

private fun AppDatabase.queryUsers(clause: String, args: Array<String>): List<DbUserSimple> =
    readableDatabase.rawQuery("SELECT user_id, user_display_name FROM users $clause", args).use { cursor ->
        List(cursor.count) { cursor.moveToNext(); DbUserSimple(cursor.getString(0), cursor.getString(1)) }
    }
