package app.feed.popular

/** The feed's popular posts. */
sealed interface PopularState {
    data object Initial : PopularState
}
