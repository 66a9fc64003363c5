package app.user

data class User(val id: String, val displayName: String)

/** A user as stored beside the rows that name them. */
data class DbUserSimple(val id: String, val displayName: String)
