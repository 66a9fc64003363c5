package com.calvinor.android.features.user.directory.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A user's profile. */
class UserProfileDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra(EXTRA_USER) })
    }

    companion object {
        const val EXTRA_USER = "com.calvinor.android.extra.USER"
        const val EXTRA_SOURCE = "com.calvinor.android.extra.SOURCE"

        fun createIntent(context: Context, userIdentifier: String, source: String): Intent =
            Intent(context, UserProfileDetailsActivity::class.java)
                .putExtra(EXTRA_USER, userIdentifier)
                .putExtra(EXTRA_SOURCE, source)
    }
}
