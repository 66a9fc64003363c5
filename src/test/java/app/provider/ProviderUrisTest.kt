/*
 * Checks the static helpers of ProviderUris. They cover building a content URI from an authority,
 * appending path segments, reading back a segment, and reading boolean flags from query
 * parameters.
 */
package app.provider

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProviderUrisTest {

    private object Uris : ProviderUris() {
        /**
         * The authority is built from the name posts, and the expected string shows that this name
         * ends up in the URI's host.
         */
        val posts: Uri = buildContentUri(buildAuthority("posts"))
    }

    @Test
    fun urisAreBuiltAndReadAsTheCommentsSay() {
        assertEquals("content://com.example.intranet.provider.posts", Uris.posts.toString())
        val comments = ProviderUris.appendPath(ProviderUris.appendPath(Uris.posts, "post"), "42")
        assertEquals("42", ProviderUris.getPathSegment(comments))
        // A URI with no path segments gives null.
        assertNull(ProviderUris.getPathSegment(Uris.posts))

        assertFalse(ProviderUris.isCallerSyncAdapter(comments))
        // The flags accept true or 1, and false reads as false. A URI without the parameter is not
        // treated as coming from a sync adapter.
        val flagged = comments.buildUpon().appendQueryParameter("is_caller_sync_adapter", "true")
            .appendQueryParameter("need_sync_to_network", "false").build()
        assertTrue(ProviderUris.isCallerSyncAdapter(flagged))
        assertFalse(ProviderUris.isNeedSyncToNetwork(flagged))
        assertTrue(ProviderUris.isNeedSyncToNetwork(comments.buildUpon().appendQueryParameter("need_sync_to_network", "1").build()))
    }
}
