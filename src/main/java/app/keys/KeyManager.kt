package app.keys

import javax.inject.Inject
import mapper.CommentMapper

/** The comment mapper, as the comment modules name it. */
class KeyManager @Inject constructor() : CommentMapper()
