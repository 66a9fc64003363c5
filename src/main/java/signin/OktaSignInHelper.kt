/*
 * Runs Okta browser sign-in and sign-out and reports each outcome through the callbacks set
 * beforehand; while none are set, outcomes are dropped. The client made by signIn is kept so
 * signOut can log out of it, then cleared.
 */
package signin

import android.content.Context
import com.okta.web.OktaWebAuthentication
import identity.OktaConfig
import kotlin.coroutines.cancellation.CancellationException
import preferences.OrganizationPreferences

/** Okta sign-in in the browser, for organizations whose provider is an Okta application. */
class OktaSignInHelper(private val context: Context, private val organizationPreferences: OrganizationPreferences) {

    interface Callbacks {
        fun onOktaError(message: String)
        fun onOktaSignedIn(oktaToken: String?)
        fun onOktaSignOutComplete(callbackToLogin: String?)
    }

    private var callbacks: Callbacks? = null

    private var client: OktaWebAuthentication? = null

    fun setCallbacks(callbacks: Callbacks) {
        this.callbacks = callbacks
    }

    suspend fun signIn(config: OktaConfig) {
        val client = OktaWebAuthentication(config.issuer, config.clientId).also { client = it }
        try {
            callbacks?.onOktaSignedIn(client.login())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure becomes an error message, with a fixed text when the exception has
            // none.
            callbacks?.onOktaError(e.message ?: "Okta sign-in failed")
        }
    }

    /** Signs out, then names the organization whose sign-in to go back to. */
    suspend fun signOut() {
        client?.logout()
        client = null
        callbacks?.onOktaSignOutComplete(organizationPreferences.organizationId)
    }
}
