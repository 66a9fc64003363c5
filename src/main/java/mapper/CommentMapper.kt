package mapper

import javax.inject.Inject

/** Maps comments for the screens that show them; a loaded comment keeps the one it was read with. */
class CommentMapper @Inject constructor()
