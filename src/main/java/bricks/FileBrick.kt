package bricks

/** A file block of a post or comment. */
data class FileBrick(val mimeType: String?)
