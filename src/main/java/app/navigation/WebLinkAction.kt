/*
 * Carries a web link with its optional in-app route as an Action.
 */
package app.navigation

import app.deeplink.DeepLinkRoute

data class WebLinkAction(
    val portalWebLink: DeepLinkRoute?,
    val url: String,
    val organizationId: String
) : Action
