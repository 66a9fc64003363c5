package app.feed.model

/** Whether the feed's filter is shown. */
sealed interface FilterVisibility {
    data object Initial : FilterVisibility
}

/** The media picked for a post. */
sealed interface MediaState {
    data object Initial : MediaState
}
