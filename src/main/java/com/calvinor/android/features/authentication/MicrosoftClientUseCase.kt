/*
 * Wraps one process-wide Microsoft client and reports sign-in, token refresh and sign-out outcomes
 * to the MicrosoftCallbacks passed into each call. Errors become ErrorMessage.Text, with empty
 * text when the exception has no message. Refresh and sign-out failures go to the secondary
 * callbacks rather than the main ones.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import android.content.Context
import com.calvinor.android.R
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.AuthenticationResult
import com.microsoft.identity.client.MsalException
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SignOutCallback
import dagger.hilt.android.qualifiers.ApplicationContext
import errors.ErrorMessage
import javax.inject.Inject
import javax.inject.Singleton
import signin.MicrosoftCallbacks

/** Microsoft sign-in through the app's registered Microsoft client. */
@Singleton
class MicrosoftClientUseCase @Inject constructor(@ApplicationContext context: Context) {

    /**
     * Built once per singleton from the client id resource; a blank id leaves isConfigured false.
     */
    private val application = PublicClientApplication(context.getString(R.string.microsoft_client_id))

    fun isConfigured(): Boolean = application.clientId.isNotBlank()

    /** Microsoft sign-in runs in the browser, so a configured client is all it needs. */
    fun isAvailable(): Boolean = isConfigured()

    /** Hands the signed-in account's token on again; with none signed in there is nothing to refresh. */
    fun refresh(callbacks: MicrosoftCallbacks) {
        // Reads the signed-in account from the class itself, not from this instance's application.
        val account = PublicClientApplication.signedInAccount
        // With no account the listener gets onMicrosoftSecondaryCancel rather than an error.
        if (account != null) callbacks.onMicrosoftIdToken(account.idToken, account.scope) else callbacks.onMicrosoftSecondaryCancel()
    }

    fun signIn(activity: Activity, callbacks: MicrosoftCallbacks, loginHint: String?) {
        // loginHint may be null. The outcome arrives later through the callback object below, as a
        // token, an error or a cancel.
        application.acquireToken(activity, loginHint, object : AuthenticationCallback {
            override fun onSuccess(result: AuthenticationResult) = callbacks.onMicrosoftIdToken(result.idToken, result.scope)

            override fun onError(exception: MsalException) = callbacks.onMicrosoftError(ErrorMessage.Text(exception.message.orEmpty()))

            override fun onCancel() = callbacks.onMicrosoftCancel()
        })
    }

    fun signOut(callbacks: MicrosoftCallbacks) {
        application.signOut(object : SignOutCallback {
            override fun onSignOut() = callbacks.onMicrosoftSignOutComplete()

            override fun onError(exception: MsalException) = callbacks.onMicrosoftSecondaryError(ErrorMessage.Text(exception.message.orEmpty()))
        })
    }
}
