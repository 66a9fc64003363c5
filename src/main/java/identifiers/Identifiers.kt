package identifiers

data class EventIdentifier(val eventId: String)

data class ArticleIdentifier(val articleId: String)

data class LearningIdentifier(val learningId: String)

data class SpaceId(val id: String)

data class SpaceSlug(val value: String)

data class SiteSlug(val value: String)

/** A space, named by its id or by its slug within a site. */
sealed interface SpaceIdentifier {
    data class Id(val spaceId: SpaceId) : SpaceIdentifier
    data class Slug(val spaceSlug: SpaceSlug, val siteSlug: SiteSlug) : SpaceIdentifier
}
