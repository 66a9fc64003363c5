/*
 * Screen action for opening a web link tied to an optional comment; its string form is labelled
 * WebLinkAction.
 */
package app.link.action

import app.deeplink.DeepLinkRoute

internal data class WebLinkCommentAction(
    val platformWebLink: DeepLinkRoute?,
    val url: String,
    val commentId: String?,
) : ScreenAction {
    override fun toString(): String =
        "WebLinkAction(platformWebLink=$platformWebLink, url=$url, commentId=$commentId)"
}
