/*
 * Defines the UI states of the landing page that LandingViewModel publishes: the default page, a
 * fullscreen player and an error page. Each state has top navigation and a snackbar; Fullscreen
 * keeps only the player and loading state, with everything else defaulting to null.
 */
package app.landing

import app.landing.ui.UiChapter
import app.landing.ui.UiPlayer
import app.landing.ui.UiPlaylist
import app.landing.ui.UiVideoDetails
import app.landing.ui.UiVideosHeader

import app.ui.error.UiErrorState
import app.ui.navigation.UiTopNavigation
import app.ui.snackbar.UiSnackbar

/**
 * Sealed, so a `when` over LandingPage, Fullscreen and Error is exhaustive; isNotFullscreen
 * returns true for LandingPage and Error.
 */
internal sealed class UiState {
    /**
     * Nullable only because Fullscreen may omit navigation; LandingPage and Error override it as
     * non-null.
     */
    abstract val uiTopNavigation: UiTopNavigation?
    abstract val uiSnackbar: UiSnackbar?

    // whether a state is not the Fullscreen state
    fun isNotFullscreen() = this !is Fullscreen

    /**
     * Default landing page state
     */
    internal data class LandingPage(
        override val uiTopNavigation: UiTopNavigation,
        override val uiSnackbar: UiSnackbar?,
        val loadingState: List<*>?,
        val uiPlayer: UiPlayer?,
        val uiVideosHeader: UiVideosHeader?,
        val uiVideoDetails: UiVideoDetails?,
        val uiChapter: UiChapter?,
        val uiPlaylist: UiPlaylist?,
        val isPullToRefreshing: Boolean
    ) : UiState()

    /**
     * Fullscreen landing page state
     */
    internal data class Fullscreen(
        override val uiTopNavigation: UiTopNavigation? = null,
        override val uiSnackbar: UiSnackbar? = null,
        val loadingState: List<*>? = null,
        val uiPlayer: UiPlayer?
    ) : UiState()

    /**
     * The Error state requires both the navigation and an errorState.
     */
    internal data class Error(
        override val uiTopNavigation: UiTopNavigation,
        override val uiSnackbar: UiSnackbar? = null,
        val loadingState: List<*>? = null,
        val errorState: UiErrorState
    ) : UiState()
}
