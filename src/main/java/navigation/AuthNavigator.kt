package navigation

import javax.inject.Inject

/** Opens the screens that sign-in leads to; the sign-in screen's callers add their calls here. */
class AuthNavigator @Inject constructor()
