package app.uri

import android.net.Uri

object UriSegments {

    /** The path segment at the index, or null where the path is shorter. */
    @JvmStatic
    fun get(uri: Uri, index: Int): String? = uri.pathSegments.getOrNull(index)
}
