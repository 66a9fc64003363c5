/*
 * Pins the text of OpenWebLinkAction's toString: the printed name drops the Action suffix, and
 * each property prints as name=value.
 */
package app.feed

import app.deeplink.DeepLinkRoute
import app.feed.store.FeedAction
import org.junit.Assert.assertEquals
import org.junit.Test

class FeedActionsTest {

    @Test
    fun theOpenWebLinkOutcomeLogsWithoutTheActionSuffix() {
        val route = DeepLinkRoute.User(null, "5")
        assertEquals("OpenWebLink(platformWebLink=$route, url=u)", FeedAction.OpenWebLinkAction(route, "u").toString())
    }
}
