package app.util

import android.net.Uri
import java.net.URI
import java.net.URISyntaxException

object UriUtils {

    /** The same address as a java.net.URI, or null where Java can't parse it. */
    @JvmStatic
    fun toJavaUri(uri: Uri): URI? =
        try {
            URI(uri.toString())
        } catch (e: URISyntaxException) {
            null
        }
}
