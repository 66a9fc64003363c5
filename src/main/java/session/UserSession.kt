package session

/** A signed-in user's session on an intranet server. */
data class UserSession(val serverUrl: String)
