package app.user

data class User(val id: String, val displayName: String) {
    companion object {
        /** The open actions' FLAGS bit for a user. */
        const val FLAGS = 1 shl 6
    }
}

/** A user as stored beside the rows that name them. */
data class DbUserSimple(val id: String, val displayName: String)
