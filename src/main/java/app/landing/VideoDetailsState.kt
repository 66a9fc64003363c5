package app.landing

import app.landing.ui.UiPlayer
import app.landing.ui.UiVideoDetails
import app.session.VideoAspectRatio
import model.VideoIdentifier

/** What the video details screen shows of its video; no player nor details while the video is not stored. */
data class VideoDetailsViewState(
    val identifier: VideoIdentifier,
    val standalone: Boolean,
    val aspectRatio: VideoAspectRatio = VideoAspectRatio(16, 9),
    val player: UiPlayer? = null,
    val details: UiVideoDetails? = null
)

sealed interface VideoDetailsState {
    data object Closed : VideoDetailsState

    /** The details; target is a screen to open from them, if any. */
    data class Content(val viewState: VideoDetailsViewState, val target: VideoDetailsTarget? = null) : VideoDetailsState

    data class PictureInPicture(val viewState: VideoDetailsViewState, val fromRecents: Boolean) : VideoDetailsState
}

sealed interface VideoDetailsTarget {
    data class Profile(val userIdentifier: String, val source: String) : VideoDetailsTarget
}
