/*
 * Shows a Compose language picker. onCreate reads the current language and country passed through
 * createIntent and builds the available locales from the injected provider, keeping one per key
 * and sorting them. It then renders the picker content inside AppTheme.
 */
package com.calvinor.android.features.post.ui.save

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import languages.LanguageProvider
import languages.SelectedLanguage
import languages.languageKey
import theme.AppTheme

@AndroidEntryPoint(ComponentActivity::class)
class SelectLanguageActivity : Hilt_SelectLanguageActivity() {

    companion object {

        fun createIntent(context: Context?, selectedLanguage: SelectedLanguage?): Intent =
            Intent(context, SelectLanguageActivity::class.java).apply {
                // A null selectedLanguage stores null extras, so onCreate receives null for both
                // language and country.
                putExtra("com.wexinc.wexchange.extra.LANG", selectedLanguage?.language)
                putExtra("com.wexinc.wexchange.extra.COUNTRY", selectedLanguage?.country)
            }
    }

    /**
     * Hilt fills this during super.onCreate, so it is usable only after that call.
     */
    @Inject
    lateinit var languageProvider: LanguageProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val language = intent.extras?.getString("com.wexinc.wexchange.extra.LANG")
        val country = intent.extras?.getString("com.wexinc.wexchange.extra.COUNTRY")
        // distinctBy keeps the first locale seen for each key, so the provider's order decides
        // which locale represents a duplicate.
        val languages =
            languageProvider
                .availableLocales
                .distinctBy { locale ->
                    // The first locale with a given key wins
                    languageKey(locale, locale)
                }
                .sortedWith(LanguageComparator())

        setContent {
            AppTheme(
                content = { LanguageSelectionContent(this, languages, language, country) },
            )
        }
    }
}
