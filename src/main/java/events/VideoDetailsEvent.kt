/*
 * Events of a video's details: loading a video by identifier, picture-in-picture support and mode
 * changes, leave hints, opening an author's profile and navigating up; events with data are data
 * classes.
 */
package events

import model.VideoIdentifier

sealed interface VideoDetailsEvent {
    data class PictureInPictureSupported(val supported: Boolean) : VideoDetailsEvent
    data class Load(val identifier: VideoIdentifier, val standalone: Boolean) : VideoDetailsEvent
    data class AuthorSelected(val userIdentifier: String, val source: String) : VideoDetailsEvent
    data object ProfileOpened : VideoDetailsEvent
    data object UpNavigated : VideoDetailsEvent
    data class UserLeaveHint(val fromRecents: Boolean) : VideoDetailsEvent
    data class PictureInPictureModeChanged(val inPictureInPicture: Boolean) : VideoDetailsEvent
}
