package mapper

/** Maps comments for the screens that show them; a loaded comment keeps the one it was read with. */
open class CommentMapper
