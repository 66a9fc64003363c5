package app.session

/** The server's folder snapshot that the explorer last synced to. */
data class RemoteSnapshot(val id: String, val cursor: String)
