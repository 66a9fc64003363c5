package app.platform

import javax.inject.Inject
import useractions.UserActionSource

/** The store's user action source, as the comment modules name it. */
class PlatformSettings @Inject constructor() : UserActionSource
