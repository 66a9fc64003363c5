/*
 * Checks that DeepLinkResolver turns links into typed DeepLinkRoute values, and that resolve and
 * resolveSync agree on every link shape. One test walks a table that maps each sample URL to its
 * expected route. Each row is checked through both entry points. A second test covers the
 * fallbacks: reserved first segments and foreign hosts become a plain Web route, while empty text
 * and the literal word null give no route at all.
 */
package app.deeplink

import content.ContentIdentifier
import identifiers.ArticleIdentifier
import identifiers.EventIdentifier
import identifiers.LearningIdentifier
import identifiers.SiteSlug
import identifiers.SpaceId
import identifiers.SpaceIdentifier
import identifiers.SpaceSlug
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import spacemodel.SpaceTab

class DeepLinkResolverTest {

    private val resolver = DeepLinkResolver()
    /**
     * Most sample links are built on this host. Links on other hosts fall back to Web, except the
     * login host's SSO link, which maps to SignIn and keeps the whole URL.
     */
    private val host = "https://mobile.platform.example"

    @Test
    fun everyRouteHasALinkShape() {
        // A trailing slash after content/42 resolves the same as without one. An org/<id> prefix
        // fills the route's first argument, which is null otherwise. In the redirect rows, the
        // target query parameter is percent-decoded and then resolved in turn: an outside target
        // nests a Web route, and a users link on the host nests a User route.
        val expected = mapOf(
            "$host/acme/content/42" to DeepLinkRoute.Content(null, ContentIdentifier("42", "acme")),
            "$host/org/7/acme/content/42/" to DeepLinkRoute.Content("7", ContentIdentifier("42", "acme")),
            "$host/acme/events/ev-1" to DeepLinkRoute.Event(null, EventIdentifier("ev-1")),
            "$host/acme/articles/a-9" to DeepLinkRoute.Article(null, ArticleIdentifier("a-9")),
            "$host/learning/l-3" to DeepLinkRoute.Learning(identifier = LearningIdentifier("l-3")),
            "$host/org/7/journeys" to DeepLinkRoute.Journeys("7"),
            "$host/spaces/12" to DeepLinkRoute.Space(null, SpaceIdentifier.Id(SpaceId("12"))),
            "$host/spaces/12/documents" to DeepLinkRoute.Space(null, SpaceIdentifier.Id(SpaceId("12")), SpaceTab.Documents),
            "$host/acme/spaces/hr-team/posts" to DeepLinkRoute.Space(null, SpaceIdentifier.Slug(SpaceSlug("hr-team"), SiteSlug("acme")), SpaceTab.PostList),
            "$host/acme/ls/news-room/55" to DeepLinkRoute.Post(null, post.PostIdentifier("55", "news-room", "acme")),
            "$host/videos/v-1" to DeepLinkRoute.PlayVideo(null, model.VideoIdentifier("v-1")),
            "$host/videos" to DeepLinkRoute.PlayVideoGallery(null),
            "$host/enrollments/e-5" to DeepLinkRoute.Enrollment(null, enrollment.EnrollmentId("e-5")),
            "$host/org/3/users/99" to DeepLinkRoute.User("3", "99"),
            "https://login.platform.example/login/sso?x=1" to DeepLinkRoute.SignIn(null, "https://login.platform.example/login/sso?x=1"),
            "$host/connectors/sharepoint-1" to DeepLinkRoute.ConnectorRedirect(null, "sharepoint-1"),
            "$host/microapps/8" to DeepLinkRoute.MicroApp(microapp.MicroAppId("8"), "$host/microapps/8"),
            "$host/social-advocacy" to DeepLinkRoute.SocialAdvocacy(null),
            "$host/redirect?target=https%3A%2F%2Fexample.org%2Fa" to
                DeepLinkRoute.TargetRedirect(null, "https://example.org/a", DeepLinkRoute.Web(null, "https://example.org/a")),
            "$host/redirect?target=$host/users/1" to DeepLinkRoute.TargetRedirect(null, "$host/users/1", DeepLinkRoute.User(null, "1")),
        )
        // Each URL is also the assertion message, so a failure names the row that broke.
        expected.forEach { (url, route) ->
            assertEquals(url, route, resolver.resolve(url))
            assertEquals(url, route, resolver.resolveSync(url))
        }
    }

    @Test
    fun reservedWordsForeignHostsAndNonLinks() {
        // Here ls and news sit in the first segment, where a site slug would go, so these links
        // stay Web. Compare acme/ls/news-room/55 above, where ls follows a site slug and gives a
        // Post route.
        assertEquals(DeepLinkRoute.Web(null, "$host/ls/content/42"), resolver.resolve("$host/ls/content/42"))
        assertEquals(DeepLinkRoute.Web(null, "$host/news/content/42"), resolver.resolve("$host/news/content/42"))
        // This is the Content path on another host, so the host decides the outcome before the
        // path is matched.
        assertEquals(DeepLinkRoute.Web(null, "https://elsewhere.example/acme/content/42"), resolver.resolve("https://elsewhere.example/acme/content/42"))
        // Text that is no link gives null, not a Web route.
        assertNull(resolver.resolve(""))
        assertNull(resolver.resolve("null"))
    }
}
