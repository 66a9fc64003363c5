package com.calvinor.android.features.post.ui.save

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import java.util.Locale

/** Orders locales by their name in the user's language. */
class LanguageComparator : Comparator<Locale> {
    override fun compare(first: Locale, second: Locale): Int =
        first.getDisplayName(Locale.getDefault()).compareTo(second.getDisplayName(Locale.getDefault()), ignoreCase = true)
}

/** The languages to choose from; the selected one is marked with a check. */
@Composable
internal fun LanguageSelectionContent(activity: SelectLanguageActivity, languages: List<Locale>, language: String?, country: String?) {
    Column {
        languages.forEach { locale ->
            val selected = locale.language == language && locale.country == (country ?: "")
            Text(
                text = (if (selected) "✓ " else "") + locale.getDisplayName(Locale.getDefault()),
                modifier = Modifier.clickable(onClick = SelectLanguageResultAction(activity, locale))
            )
        }
    }
}
