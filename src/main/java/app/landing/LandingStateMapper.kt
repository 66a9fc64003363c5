/*
 * Builds the landing screen's UI model from its state, the loaded video, the store and the
 * formatters. Navigation, loading and player pieces are made once up front and shared by whichever
 * case is picked. The snackbar's dismiss is bound to the store, so dismissing goes back through
 * it.
 */
package app.landing

import app.format.DateTimeFormatter
import app.format.DurationFormatter
import app.landing.ui.UiPlayer
import app.landing.ui.UiVideoDetails
import app.landing.ui.UiVideosHeader
import app.session.LocalizedTextResolver
import app.state.LandingState
import app.store.LandingStore
import app.ui.error.UiErrorState
import app.ui.navigation.UiTopNavigation
import app.ui.snackbar.UiSnackbar
import app.video.model.Video

/** An error shows the error page; fullscreen shows the player alone; otherwise the landing page. */
internal fun LandingState.toUiState(
    store: LandingStore,
    video: Video?,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter,
    textResolver: LocalizedTextResolver
): UiState {
    val navigation = UiTopNavigation(title)
    // The loading list holds just the title while loading, and is null otherwise.
    val loading = if (isLoading) listOf(title) else null
    // With no video there is no player. A null duration stays null instead of being formatted.
    val player = video?.let { UiPlayer(it.mid, textResolver.resolve(it.contentUrl.texts), videoDurationMs?.let(durationFormatter::format)) }
    // Order matters: an error wins over fullscreen, so a fullscreen state with an error shows the
    // error page.
    return when {
        // A null error message shows as an empty string.
        error != null -> UiState.Error(navigation, errorState = UiErrorState(error.message.orEmpty()))
        isFullscreen -> UiState.Fullscreen(uiPlayer = player)
        else -> UiState.LandingPage(
            uiTopNavigation = navigation,
            uiSnackbar = snackbarMessage?.let { UiSnackbar(it, store::dismissSnackbar) },
            loadingState = loading,
            uiPlayer = player,
            uiVideosHeader = owner()?.let { UiVideosHeader(it.name) },
            uiVideoDetails = video?.let {
                UiVideoDetails(it.contentTitle, dateTimeFormatter.format(it.createdAt), it.recipientsCount)
            },
            uiChapter = null,
            uiPlaylist = null,
            isPullToRefreshing = isRefreshing
        )
    }
}
