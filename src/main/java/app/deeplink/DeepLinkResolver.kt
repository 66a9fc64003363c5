/*
 * Turns a link into a route in stages. Text that does not parse as a URI, or that has no host,
 * gives null. A host outside the allowed list gives a Web route. On an allowed host, the raw path
 * and query are matched whole against the shapes in list order, and the first match builds the
 * route from its named groups. When nothing matches, the result is Web. A redirect link resolves
 * its decoded target again through the same path, and resolveSync gives the same result as
 * resolve.
 */
package app.deeplink

import app.client.ClientFactory
import app.deeplink.UrlSegmentType.ArticleId
import app.deeplink.UrlSegmentType.CommunitySlug
import app.deeplink.UrlSegmentType.ConnectorId
import app.deeplink.UrlSegmentType.ContentId
import app.deeplink.UrlSegmentType.EnrollmentId
import app.deeplink.UrlSegmentType.EventId
import app.deeplink.UrlSegmentType.LearningId
import app.deeplink.UrlSegmentType.MicroAppId
import app.deeplink.UrlSegmentType.OrganizationId
import app.deeplink.UrlSegmentType.PostId
import app.deeplink.UrlSegmentType.Reserved
import app.deeplink.UrlSegmentType.SiteSlug
import app.deeplink.UrlSegmentType.SpaceId
import app.deeplink.UrlSegmentType.SpaceSlug
import app.deeplink.UrlSegmentType.Url
import app.deeplink.UrlSegmentType.UserId
import app.deeplink.UrlSegmentType.VideoId
import content.ContentIdentifier
import identifiers.ArticleIdentifier
import identifiers.EventIdentifier
import identifiers.LearningIdentifier
import identifiers.SpaceIdentifier
import java.net.URI
import javax.inject.Inject
import spacemodel.SpaceTab

/**
 * Turns the app's own links into the routes they name. Every path may start with
 * /org/ORGANIZATION_ID; a site slug is never a reserved word. Shapes:
 * /SITE/content/ID, /SITE/events/ID, /SITE/articles/ID, /learning/ID, /journeys,
 * /spaces/ID[/TAB], /SITE/spaces/SLUG[/TAB], /SITE/ls/COMMUNITY/POST_ID, /videos/ID, /videos,
 * /enrollments/ID, /users/ID, /login..., /redirect?target=URL, /connectors/ID, /microapps/ID,
 * /social-advocacy. Another path on an allowed host, or any link on another host, is Web.
 */
internal class DeepLinkResolver @Inject constructor() : ClientFactory {

    /**
     * Each route builder receives the match, the original url and the organization id, or null
     * when the link has no /org/ prefix.
     */
    private class Shape(path: String, val route: (MatchResult, String, String?) -> DeepLinkRoute?) {
        /**
         * The path is wrapped with an optional organization prefix and an optional trailing slash.
         * For example, /videos also matches /videos/ and the same path after an /org/ segment.
         */
        val regex = Regex("(?:/org/$OrganizationId)?$path/?")
    }

    /**
     * The lookahead rejects a first segment that is a whole Reserved word, so that segment can
     * never be read as a site slug.
     */
    private val site = "/(?!$Reserved(?:/|$))$SiteSlug"
    /**
     * The tab segment is optional. When it is absent, the Tab group is missing and
     * SpaceTab.fromSegment receives null.
     */
    private val tab = "(?:/(?<Tab>[a-z]+))?"

    /**
     * Order matters, because the first shape that matches the whole target wins. Only the login
     * and redirect shapes allow a query, so a link such as /videos?x=1 matches no shape and falls
     * through to Web.
     */
    private val shapes = listOf(
        Shape("$site/content/$ContentId") { m, _, org -> DeepLinkRoute.Content(org, ContentIdentifier(m["ContentId"], m["SiteSlug"])) },
        Shape("$site/events/$EventId") { m, _, org -> DeepLinkRoute.Event(org, EventIdentifier(m["EventId"])) },
        Shape("$site/articles/$ArticleId") { m, _, org -> DeepLinkRoute.Article(org, ArticleIdentifier(m["ArticleId"])) },
        Shape("/learning/$LearningId") { m, _, org -> DeepLinkRoute.Learning(org, LearningIdentifier(m["LearningId"])) },
        Shape("/journeys") { _, _, org -> DeepLinkRoute.Journeys(org) },
        Shape("/spaces/$SpaceId$tab") { m, _, org ->
            DeepLinkRoute.Space(org, SpaceIdentifier.Id(identifiers.SpaceId(m["SpaceId"])), SpaceTab.fromSegment(m.groups["Tab"]?.value))
        },
        Shape("$site/spaces/$SpaceSlug$tab") { m, _, org ->
            val slug = SpaceIdentifier.Slug(identifiers.SpaceSlug(m["SpaceSlug"]), identifiers.SiteSlug(m["SiteSlug"]))
            DeepLinkRoute.Space(org, slug, SpaceTab.fromSegment(m.groups["Tab"]?.value))
        },
        Shape("$site/ls/$CommunitySlug/$PostId") { m, _, org ->
            DeepLinkRoute.Post(org, post.PostIdentifier(m["PostId"], m["CommunitySlug"], m["SiteSlug"]))
        },
        Shape("/videos/$VideoId") { m, _, org -> DeepLinkRoute.PlayVideo(org, model.VideoIdentifier(m["VideoId"])) },
        Shape("/videos") { _, _, org -> DeepLinkRoute.PlayVideoGallery(org) },
        Shape("/enrollments/$EnrollmentId") { m, _, org -> DeepLinkRoute.Enrollment(org, enrollment.EnrollmentId(m["EnrollmentId"])) },
        Shape("/users/$UserId") { m, _, org -> DeepLinkRoute.User(org, m["UserId"]) },
        Shape("/login(?:[/?].*)?") { _, url, org -> DeepLinkRoute.SignIn(org, url) },
        Shape("/redirect\\?target=$Url") { m, _, org ->
            val target = java.net.URLDecoder.decode(m["Url"], "UTF-8")
            // The target is percent-decoded and then resolved again. If the target is not an
            // absolute link, the nested route is null.
            DeepLinkRoute.TargetRedirect(org, target, resolve(target))
        },
        Shape("/connectors/$ConnectorId") { m, _, org -> DeepLinkRoute.ConnectorRedirect(org, m["ConnectorId"]) },
        Shape("/microapps/$MicroAppId") { m, url, _ -> DeepLinkRoute.MicroApp(microapp.MicroAppId(m["MicroAppId"]), url) },
        Shape("/social-advocacy") { _, _, org -> DeepLinkRoute.SocialAdvocacy(org) },
    )

    /** Null for text that is no absolute link (an empty string, "null"). */
    override fun resolve(url: String): DeepLinkRoute? {
        // URI throws on malformed text, and runCatching turns that into null.
        val uri = runCatching { URI(url) }.getOrNull()
        // A relative link, an empty string or "null" has no host, so it gives null.
        val host = uri?.host ?: return null
        if (host !in UrlConstants.getAllowedHosts()) {
            return DeepLinkRoute.Web(null, url)
        }
        // The raw forms keep the percent-encoding, which is why the redirect target is decoded
        // later. The fragment is left out of the target.
        val target = uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
        for (shape in shapes) {
            val match = shape.regex.matchEntire(target) ?: continue
            // When the organization group did not take part in the match, the route gets a null
            // organization.
            return shape.route(match, url, match.groups["OrganizationId"]?.value)
        }
        // This is an allowed host with a path that no shape names.
        return DeepLinkRoute.Web(null, url)
    }

    /** Nothing sets it apart: resolving does no I/O, so both resolve at once on the caller's thread. */
    override fun resolveSync(url: String): DeepLinkRoute? = resolve(url)

    /**
     * Throws if the group did not take part in the match, which is why the optional Tab group is
     * read through groups directly.
     */
    private operator fun MatchResult.get(group: String): String = groups[group]!!.value
}
