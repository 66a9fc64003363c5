package app.session

/** The signed-in user's session; it shows texts in the user's language. */
class Session(private val language: String) : util.Dispatcher {

    /** The user's language, else the first text given. */
    override fun resolve(texts: Map<String, String>): String? =
        texts[language] ?: texts.values.firstOrNull()
}

/** The languages posts can be written in; languages names it too. */
typealias LanguageProvider = languages.LanguageProvider
