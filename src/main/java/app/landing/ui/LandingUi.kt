/*
 * Plain value holders for the landing screen's parts, with times and durations arriving as
 * formatted strings.
 */
package app.landing.ui

data class UiPlayer(val videoId: String, val contentUrl: String?, val duration: String?)

data class UiVideosHeader(val title: String)

data class UiVideoDetails(val title: String?, val publishedAt: String, val recipientsCount: Int)

data class UiChapter(val title: String)

data class UiPlaylist(val videoIds: List<String>)
