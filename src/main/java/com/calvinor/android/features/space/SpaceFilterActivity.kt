/*
 * Shows a text field and an Apply button inside the space container. Apply wraps the text in a
 * SearchQuery, sets it as the RESULT_OK result under the space screen's filter extra, and
 * finishes. The field's text is saveable, so it survives recreation. Leaving without Apply sets no
 * result, so the caller sees the cancelled code.
 */
package com.calvinor.android.features.space

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import containers.SpaceDetailsContainer
import spacemodel.SearchQuery

/** Asks for the text a space's posts are filtered by and returns it to the space screen. */
class SpaceFilterActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            var text by rememberSaveable { mutableStateOf("") }
            SpaceDetailsContainer {
                Column {
                    TextField(value = text, onValueChange = { text = it }, label = { Text("Filter posts") })
                    // Empty text is not rejected; it is returned as a query too.
                    Button(onClick = { apply(text) }) { Text("Apply") }
                }
            }
        }
    }

    private fun apply(text: String) {
        // The extra key belongs to SpaceDetailsActivity, and both sides must use the same
        // constant.
        setResult(RESULT_OK, Intent().putExtra(SpaceDetailsActivity.EXTRA_FILTER_QUERY, SearchQuery(text)))
        finish()
    }

    companion object {
        /**
         * The space details content launches this through the activity's result launcher.
         */
        fun newIntent(context: Context): Intent = Intent(context, SpaceFilterActivity::class.java)
    }
}
