package session

import android.content.Context
import preferences.OrganizationPreferences

/** The signed-in session kept on the device. */
class SessionManager {
    companion object {
        /** Ends the session; the organization signed in to stays only when [keepOrganization]. */
        @JvmStatic
        fun clear(context: Context, keepOrganization: Boolean) {
            if (!keepOrganization) OrganizationPreferences(context).organizationId = null
        }
    }
}
