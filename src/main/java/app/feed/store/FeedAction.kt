/*
 * Closed set of feed options: a no-op value, which FeedStore uses as the starting editedPost, and
 * a web link with an optional platform route.
 */
package app.feed.store

import app.deeplink.DeepLinkRoute
import app.store.OptionsBase

internal sealed class FeedAction private constructor() : OptionsBase {

    object NoOpAction: FeedAction()

    data class OpenWebLinkAction(
        val platformWebLink: DeepLinkRoute?,
        val url: String,
    ) : FeedAction() {
        override fun toString(): String = "OpenWebLink(platformWebLink=$platformWebLink, url=$url)"
    }
}
