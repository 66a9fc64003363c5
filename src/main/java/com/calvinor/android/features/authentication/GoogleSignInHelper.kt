/*
 * Starts Google sign-in and turns its outcome into calls on a Callbacks listener. The owner calls
 * setCallbacks first, then signIn. signIn builds a client from the web client id and hands its
 * intent to launchSignInIntent. handlesResult tells whether a request code is REQUEST_CODE, and
 * onActivityResult reads the account from the result's data. The id token then reaches
 * onGoogleSuccess, or the error reaches onGoogleFailure.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.calvinor.android.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/** Google sign-in: the account picker's result comes back through the screen's activity result. */
class GoogleSignInHelper(private val activity: Activity) {

    interface Callbacks {
        fun onGoogleMissingConfig()
        fun onGoogleSuccess(idToken: String?, scope: String?)
        fun onGoogleFailure(description: String, status: Status, error: Throwable?)
        fun launchSignInIntent(signInIntent: Intent, requestCode: Int)
    }

    /**
     * Null until setCallbacks runs, and until then every callback call below is skipped, so signIn
     * launches nothing.
     */
    private var callbacks: Callbacks? = null

    /**
     * Read from resources on each access rather than cached.
     */
    private val serverClientId: String
        get() = activity.getString(R.string.default_web_client_id)

    fun setCallbacks(callbacks: Callbacks) {
        this.callbacks = callbacks
    }

    /** Google sign-in needs Google Play services on the device. */
    fun isAvailable(): Boolean = try {
        // Checks only that the package is installed. Flags 0 ask for no extra package details, and
        // a missing package throws NameNotFoundException.
        activity.packageManager.getPackageInfo(PLAY_SERVICES_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Without the app's web client id Google gives no id token, so nothing starts. */
    fun signIn(activity: Activity, loginHint: String?) {
        if (serverClientId.isBlank()) {
            callbacks?.onGoogleMissingConfig()
            return
        }
        // The activity passed in here builds the client, while the client id comes from the
        // constructor's activity.
        val client = GoogleSignIn.getClient(activity, GoogleSignInOptions(serverClientId, loginHint))
        callbacks?.launchSignInIntent(client.signInIntent, REQUEST_CODE)
    }

    fun signOut(activity: Activity) {
        // Signs out with a client built without a login hint; the returned task is not awaited
        // here.
        GoogleSignIn.getClient(activity, GoogleSignInOptions(serverClientId, null)).signOut()
    }

    fun handlesResult(requestCode: Int): Boolean = requestCode == REQUEST_CODE

    /**
     * Reads the outcome from data alone; requestCode and resultCode are not consulted.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        if (task.isSuccessful) {
            // The scope passed on is the fixed SCOPE string, not one reported by Google, and the
            // id token may be null.
            callbacks?.onGoogleSuccess(task.result.idToken, SCOPE)
        } else {
            val error = task.exception
            // An error that is not an ApiException, or no error at all, falls back to a generic
            // ERROR status, and a missing message falls back to the default description.
            val status = (error as? ApiException)?.status ?: Status(CommonStatusCodes.ERROR)
            callbacks?.onGoogleFailure(error?.message ?: "Google sign-in failed", status, error)
        }
    }

    companion object {
        const val REQUEST_CODE = 9001
        private const val SCOPE = "openid email profile"
        private const val PLAY_SERVICES_PACKAGE = "com.google.android.gms"
    }
}
