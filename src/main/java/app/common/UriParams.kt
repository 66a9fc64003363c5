package app.common

import android.net.Uri

object UriParams {

    /** The query parameter read as a boolean ("true" or "1"); the fallback when it is absent. */
    @JvmStatic
    fun getBoolean(uri: Uri, key: String, fallback: Boolean): Boolean {
        val value = uri.getQueryParameter(key) ?: return fallback
        return value == "1" || value.equals("true", ignoreCase = true)
    }
}
