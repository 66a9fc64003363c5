package languages

import app.session.SupportedLocales.LocaleConstants
import java.util.Locale
import javax.inject.Inject

/** A language chosen for a post: its language and country codes. */
data class SelectedLanguage(val language: String?, val country: String?)

/** The key a locale is listed under: the language's code, then the country's. */
fun languageKey(language: Locale, country: Locale): String = "${language.language}_${country.country}"

/** The languages posts can be written in: the app's supported locales. */
class LanguageProvider @Inject constructor() {
    val availableLocales: List<Locale> = listOf(
        LocaleConstants.english, LocaleConstants.french, LocaleConstants.german, LocaleConstants.italian,
        LocaleConstants.spanish, LocaleConstants.portuguese, LocaleConstants.russian, LocaleConstants.czech,
        LocaleConstants.japanese, LocaleConstants.korean, LocaleConstants.thai, LocaleConstants.vietnamese,
        LocaleConstants.simplifiedChinese, LocaleConstants.traditionalChinese
    )
}
