package tracking

/** Reports what the user does with a feed item. */
interface AnalyticsHandler
