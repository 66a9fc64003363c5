package app.config

import prefs.Preferences

/** Gives the comments' preferences when the loader factory is built. */
fun interface ConfigProvider {
    fun get(): Preferences
}
