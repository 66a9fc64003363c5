// Stand-in for Okta's browser sign-in (its SDK is not served here, and no Okta organization is
// reachable). The browser can't open on this machine: a login waits for pendingLogin, which only a
// test's own call completes; logging out forgets the token.
package com.okta.web

import kotlinx.coroutines.CompletableDeferred

class OktaWebAuthentication(val issuer: String, val clientId: String) {

    suspend fun login(): String {
        val login = CompletableDeferred<String>().also { pendingLogin = it }
        return login.await().also { signedInToken = it }
    }

    fun logout() {
        signedInToken = null
    }

    companion object {
        /** The login in progress, if any. */
        var pendingLogin: CompletableDeferred<String>? = null

        /** The token signed in on this device, until logged out. */
        var signedInToken: String? = null
            private set
    }
}
