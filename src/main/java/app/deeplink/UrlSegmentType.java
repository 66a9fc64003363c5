/*
 * Names the kinds of segment a url can hold, each tied to a regular expression: digits only for
 * numeric ids, letters, digits and hyphens for slugs, a fixed word list for Reserved, and anything
 * for Url.
 */
package app.deeplink;

public enum UrlSegmentType {
    Reserved("(admin|access-denied|content|details|edit|login|logout|ls|new|news|progress|registration|search|settings|view)"),
    ConnectorId("[0-9a-zA-Z-]+"),
    OrganizationId("[0-9]+"),
    SiteSlug("[0-9a-zA-Z-]+"),
    UserId("[0-9]+"),
    PostId("[0-9]+"),
    CommunitySlug("[0-9a-zA-Z-]+"),
    CommunityId("[0-9]+"),
    ContentId("[0-9]+"),
    ContentSlug("[0-9a-zA-Z-]+"),
    ArticleId("[0-9a-zA-Z-]+"),
    EventId("[0-9a-zA-Z-]+"),
    VideoId("[0-9a-zA-Z-]+"),
    PlaylistId("[0-9a-zA-Z-]+"),
    EnrollmentId("[0-9a-zA-Z-]+"),
    LearningId("[0-9a-zA-Z-]+"),
    SpaceSlug("[0-9a-zA-Z-]+"),
    SpaceId("[0-9]+"),
    Url(".*"),
    MicroAppId("[0-9]+");

    private final String pattern;

    UrlSegmentType(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Wraps the expression in a group named after the constant, so UserId gives (?<UserId>[0-9]+);
     * one pattern cannot use the same type twice, because Java rejects duplicate group names.
     */
    public String toString() {
        return "(?<" + name() + ">" + pattern + ")";
    }
}
