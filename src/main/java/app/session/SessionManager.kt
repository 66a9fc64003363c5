package app.session

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The running session's information, for the components built for it. */
interface SessionInfo

/** The running session: its information and the dispatchers its work runs on. */
class SessionManager : SessionInfo, AppDispatchers {
    override fun io(): CoroutineDispatcher = Dispatchers.IO
}
