/*
 * Shows which connector and provider it was started for, taken from the two extras that newIntent
 * puts on its intent.
 */
package com.calvinor.android.features.connector

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Connects the user's account to a connector's provider. */
class ConnectorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra prints as the word null, since the string template turns a null into
        // that text.
        setContentView(TextView(this).apply { text = "${intent.getStringExtra(EXTRA_CONNECTOR_ID)} · ${intent.getStringExtra(EXTRA_PROVIDER_ID)}" })
    }

    companion object {
        const val EXTRA_CONNECTOR_ID = "com.calvinor.android.extra.CONNECTOR_ID"
        const val EXTRA_PROVIDER_ID = "com.calvinor.android.extra.PROVIDER_ID"

        fun newIntent(context: Context, connectorId: String, providerId: String): Intent =
            Intent(context, ConnectorActivity::class.java)
                .putExtra(EXTRA_CONNECTOR_ID, connectorId)
                .putExtra(EXTRA_PROVIDER_ID, providerId)
    }
}
