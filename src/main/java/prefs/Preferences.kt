/*
 * Reads and writes strings in the app-private "comments" shared preferences file.
 */
package prefs

import android.content.Context

/** The comments' preferences kept on the device. */
class Preferences(context: Context) {
    private val preferences = context.getSharedPreferences("comments", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    /**
     * apply commits in memory at once and writes to disk asynchronously.
     */
    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
