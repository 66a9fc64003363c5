package session

import android.content.Context
import auth.Session
import auth.SessionProvider
import preferences.OrganizationPreferences

/** The signed-in session: the current one while the app runs, and what is kept on the device. */
open class SessionManager : SessionProvider {
    /** Null while nobody is signed in. */
    var currentSession: Session? = null

    override fun getSession(): Session? = currentSession

    companion object {
        /** Ends the session; the organization signed in to stays only when [keepOrganization]. */
        @JvmStatic
        fun clear(context: Context, keepOrganization: Boolean) {
            if (!keepOrganization) OrganizationPreferences(context).organizationId = null
        }
    }
}
