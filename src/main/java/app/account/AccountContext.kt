package app.account

import javax.inject.Inject
import javax.inject.Singleton
import session.SessionManager

/** The app's signed-in session: the session manager and session provider the comment classes take. */
@Singleton
class AccountContext @Inject constructor() : SessionManager()
