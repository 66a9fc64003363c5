/*
 * A callable that reports the chosen locale's language and country codes back to the caller as an
 * OK result and closes the picker.
 */
package com.calvinor.android.features.post.ui.save

import android.app.Activity
import android.content.Intent
import java.util.Locale

internal class SelectLanguageResultAction(
    private val activity: SelectLanguageActivity,
    private val locale: Locale,
) : () -> Unit {

    private fun returnSelection() {
        activity.setResult(
            Activity.RESULT_OK,
            Intent().apply {
                // For example, a locale built from "pt" and "BR" returns "pt" and "BR".
                putExtra("com.wexinc.wexchange.extra.selectedLanguage", locale.language)
                putExtra("com.wexinc.wexchange.extra.selectedCountry", locale.country)
            },
        )
        // Finishing right after setResult delivers the result to the activity that started the
        // picker.
        activity.finish()
    }

    override fun invoke() {
        returnSelection()
    }
}
