package app.files

/** A file on the intranet: where to get it, its name and type. */
data class RemoteFileInfo(val url: String, val name: String, val mimeType: String?)
