// Stand-in for the Microsoft Authentication Library for Android (not served here). Microsoft's
// sign-in page can't open on this machine: an interactive request waits in pendingRequest until a
// test's own call answers it; signing out forgets the account.
package com.microsoft.identity.client

import android.app.Activity

class AuthenticationResult(val idToken: String, val scope: String?)

class MsalException(message: String) : Exception(message)

interface AuthenticationCallback {
    fun onSuccess(result: AuthenticationResult)
    fun onError(exception: MsalException)
    fun onCancel()
}

interface SignOutCallback {
    fun onSignOut()
    fun onError(exception: MsalException)
}

class PublicClientApplication(val clientId: String) {

    fun acquireToken(activity: Activity, loginHint: String?, callback: AuthenticationCallback) {
        pendingRequest = object : AuthenticationCallback by callback {
            override fun onSuccess(result: AuthenticationResult) {
                signedInAccount = result
                callback.onSuccess(result)
            }
        }
    }

    fun signOut(callback: SignOutCallback) {
        signedInAccount = null
        callback.onSignOut()
    }

    companion object {
        /** The interactive sign-in in progress, if any. */
        var pendingRequest: AuthenticationCallback? = null

        /** The account signed in on this device, until signed out. */
        var signedInAccount: AuthenticationResult? = null
            private set
    }
}
