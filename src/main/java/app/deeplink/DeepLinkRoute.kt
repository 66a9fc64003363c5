/*
 * Models every destination a deep link can resolve to as a closed set of immutable value types, so
 * code that dispatches on a route can use an exhaustive when and the compiler flags any case left
 * unhandled. Each subclass holds only the data needed to open its screen, and all but MicroApp
 * carry a nullable organizationId.
 */
package app.deeplink

import content.ContentIdentifier
import enrollment.EnrollmentId
import microapp.MicroAppId
import identifiers.SpaceIdentifier
import spacemodel.SpaceTab
import model.VideoIdentifier

sealed class DeepLinkRoute {

    data class Content(
        val organizationId: String?,
        val identifier: ContentIdentifier
    ) : DeepLinkRoute()

    data class Event(
        val organizationId: String?,
        val identifier: identifiers.EventIdentifier
    ) : DeepLinkRoute()

    data class Article(
        val organizationId: String?,
        val identifier: identifiers.ArticleIdentifier
    ) : DeepLinkRoute()

    /**
     * Learning is the only case whose organizationId defaults to null, so it can be built from an
     * identifier alone.
     */
    data class Learning(
        val organizationId: String? = null,
        val identifier: identifiers.LearningIdentifier
    ) : DeepLinkRoute()

    data class Journeys(
        val organizationId: String?
    ) : DeepLinkRoute()

    /**
     * spaceTab defaults to null, in which case no particular tab of the space is requested.
     */
    data class Space(
        val organizationId: String?,
        val identifier: SpaceIdentifier,
        val spaceTab: SpaceTab? = null
    ) : DeepLinkRoute()

    data class Post(
        val organizationId: String?,
        val identifier: post.PostIdentifier
    ) : DeepLinkRoute()

    data class PlayVideo(
        val organizationId: String?,
        val identifier: VideoIdentifier
    ) : DeepLinkRoute()

    data class PlayVideoGallery(
        val organizationId: String?
    ) : DeepLinkRoute()

    data class Enrollment(
        val organizationId: String?,
        val enrollmentId: EnrollmentId
    ) : DeepLinkRoute()

    data class Web(
        val organizationId: String?,
        val url: String
    ) : DeepLinkRoute()

    data class User(
        val organizationId: String?,
        val userId: String
    ) : DeepLinkRoute()

    data class SignIn(
        val organizationId: String?,
        val url: String
    ) : DeepLinkRoute()

    /**
     * wrappedNovaLink lets a redirect carry another route nested inside it, so routes can form
     * chains; null means nothing is nested.
     */
    data class TargetRedirect(
        val organizationId: String?,
        val targetUrl: String,
        val wrappedNovaLink: DeepLinkRoute?
    ) : DeepLinkRoute()

    data class ConnectorRedirect(
        val organizationId: String?,
        val id: String
    ) : DeepLinkRoute()

    /**
     * The one case with no organizationId field.
     */
    data class MicroApp(
        val microAppId: MicroAppId,
        val microAppPixelPerfectUrl: String
    ) : DeepLinkRoute()

    data class SocialAdvocacy(
        val organizationId: String?
    ) : DeepLinkRoute()
}
