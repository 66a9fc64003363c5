// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth is not served here).
// Google's account picker can't run on this machine: the sign-in intent names no screen here, and
// an account comes back only in a result intent that a test's own call hands in.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInOptions(val serverClientId: String, val accountName: String?)

class GoogleSignInAccount(val idToken: String)

class GoogleSignInClient internal constructor(private val options: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, options.accountName)

    fun signOut(): Task<Void?> {
        GoogleSignIn.lastSignedInAccount = null
        return Tasks.forResult(null)
    }
}

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    const val EXTRA_ACCOUNT_NAME = "accountName"
    const val EXTRA_ID_TOKEN = "idToken"

    /** The account signed in on this device, until signed out. */
    var lastSignedInAccount: GoogleSignInAccount? = null
        internal set

    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(options)

    /** The account a sign-in result carries; a result without one was cancelled. */
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val idToken = data?.getStringExtra(EXTRA_ID_TOKEN)
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED)))
        return Tasks.forResult(GoogleSignInAccount(idToken).also { lastSignedInAccount = it })
    }
}
