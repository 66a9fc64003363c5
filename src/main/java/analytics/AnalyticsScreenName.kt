package analytics

/** The screens that analytics names. */
enum class AnalyticsScreenName {
    NONE,
    HOME,
    NOTIFICATIONS,
    WEB_PAGES
}
