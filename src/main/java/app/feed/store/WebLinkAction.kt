/*
 * Feed store action that carries a web link URL together with an optional platform route.
 */
package app.feed.store

import app.deeplink.DeepLinkRoute

internal data class WebLinkAction(
    val platformWebLink: DeepLinkRoute?,
    val url: String,
) : FeedStoreAction
