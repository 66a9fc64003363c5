/*
 * When created, looks up the user that the user extra names in the app database, on the main
 * thread. It shows the display name in a single TextView, or fallback text when the extra is
 * missing or no user is found.
 */
package com.calvinor.android.features.user.directory.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.user.findUser
import database.AppDatabase

/** A user's profile: the stored user's name. */
class UserProfileDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra skips the lookup. The helper is closed by use once findUser returns.
        val user = intent.getStringExtra(EXTRA_USER)?.let { id -> AppDatabase(this).use { it.findUser(id) } }
        setContentView(TextView(this).apply { text = user?.displayName ?: "Unknown user" })
    }

    companion object {
        const val EXTRA_USER = "com.calvinor.android.extra.USER"
        const val EXTRA_SOURCE = "com.calvinor.android.extra.SOURCE"

        /**
         * Both extras are put on every intent this builds.
         */
        fun createIntent(context: Context, userIdentifier: String, source: String): Intent =
            Intent(context, UserProfileDetailsActivity::class.java)
                .putExtra(EXTRA_USER, userIdentifier)
                .putExtra(EXTRA_SOURCE, source)
    }
}
