package app.common

import app.ParentRef
import javax.inject.Inject

/** The store's community reference, as the comment modules name it. */
class Attachments @Inject constructor() : ParentRef
