package spacemodel

/** A tab of a space's page, by its path segment in links. */
enum class SpaceTab(val segment: String) {
    Homepage("home"),
    PostList("posts"),
    Documents("documents"),
    Videos("videos"),
    Members("members");

    companion object {
        fun fromSegment(segment: String?): SpaceTab? = entries.firstOrNull { it.segment == segment }
    }
}
