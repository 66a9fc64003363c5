/*
 * The landing page's state as an immutable data class; its defaults describe an empty page that is
 * not loading.
 */
package app.state

import app.owner.Owner
import app.owner.OwnerState

/** The video landing page's state model. */
data class LandingState(
    val title: String = "",
    val ownerState: OwnerState = OwnerState(),
    val isFullscreen: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val videoDurationMs: Long? = null,
    val snackbarMessage: String? = null,
    val error: Throwable? = null
) {
    /**
     * Reads through to ownerState, so the result can be null.
     */
    fun owner(): Owner? = ownerState.owner
}
