/*
 * Navigation target for the intent flow: home, or a web URL with an optional in-app route.
 */
package app.intent

import app.deeplink.DeepLinkRoute

internal sealed class NavigationLevel {

    object Home : NavigationLevel()

    data class OpenWebLink(
            val internalWebLink: DeepLinkRoute?,
            val url: String
    ) : NavigationLevel()
}
