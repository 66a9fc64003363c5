package comment

import prefs.Preferences

/** Remembers the comment that the last saved reply answered. */
class ResultStore(private val preferences: Preferences) {
    fun recordParent(parentId: String) = preferences.putString(KEY_LAST_PARENT, parentId)

    fun lastParent(): String? = preferences.getString(KEY_LAST_PARENT)

    private companion object {
        const val KEY_LAST_PARENT = "lastParentId"
    }
}
