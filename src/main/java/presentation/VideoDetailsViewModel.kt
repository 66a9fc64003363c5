/*
 * Turns VideoDetailsEvent values into VideoDetailsState published on LiveData. Load reads the
 * video from the database and shows a new view state, which is kept so later events can publish it
 * again with a profile target, in picture-in-picture, or plain. Events that need a shown view
 * state do nothing before the first Load, and UserLeaveHint does nothing until
 * PictureInPictureSupported has reported true.
 */
package presentation

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.landing.VideoDetailsState
import app.landing.VideoDetailsTarget
import app.landing.VideoDetailsViewState
import app.landing.ui.UiPlayer
import app.landing.ui.UiVideoDetails
import app.session.Session
import app.video.db.findVideo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import database.AppDatabase
import events.VideoDetailsEvent
import java.text.DateFormat
import javax.inject.Inject

/**
 * The video details screen: a loaded video shows the stored video's details and its content url for
 * the session's language, or that it is missing; its author's profile is a target
 * until opened; leaving the app while a video shows goes picture-in-picture where the device can;
 * Up closes the screen.
 */
@HiltViewModel
class VideoDetailsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val session: Session,
) : ViewModel() {
    private val mutableState = MutableLiveData<VideoDetailsState>()
    private var pictureInPictureSupported = false
    /**
     * Changed only by show; Content with a profile target and PictureInPicture don't replace it,
     * so returning republishes the plain view state.
     */
    private var details: VideoDetailsViewState? = null

    val state: LiveData<VideoDetailsState> get() = mutableState

    fun dispatch(event: VideoDetailsEvent) {
        val shown = details
        when (event) {
            is VideoDetailsEvent.PictureInPictureSupported -> pictureInPictureSupported = event.supported
            is VideoDetailsEvent.Load -> {
                // use closes the database after the lookup; a video not found leaves player and
                // details null, which the screen shows as missing.
                val video = AppDatabase(context).use { it.findVideo(event.identifier.videoId) }
                show(VideoDetailsViewState(
                    event.identifier, event.standalone,
                    player = video?.let { UiPlayer(it.mid, session.resolve(it.contentUrl.texts), null) },
                    details = video?.let { UiVideoDetails(it.contentTitle, DateFormat.getDateInstance().format(it.createdAt), it.recipientsCount) },
                ))
            }
            is VideoDetailsEvent.AuthorSelected -> if (shown != null) {
                mutableState.value = VideoDetailsState.Content(shown, VideoDetailsTarget.Profile(event.userIdentifier, event.source))
            }
            // For ProfileOpened the cast gives null, so the check passes; a mode change
            // republishes only when inPictureInPicture is false, so entering picture-in-picture
            // keeps the PictureInPicture state.
            VideoDetailsEvent.ProfileOpened, is VideoDetailsEvent.PictureInPictureModeChanged ->
                if (shown != null && (event as? VideoDetailsEvent.PictureInPictureModeChanged)?.inPictureInPicture != true) show(shown)
            VideoDetailsEvent.UpNavigated -> mutableState.value = VideoDetailsState.Closed
            is VideoDetailsEvent.UserLeaveHint -> if (shown != null && pictureInPictureSupported) {
                mutableState.value = VideoDetailsState.PictureInPicture(shown, event.fromRecents)
            }
        }
    }

    private fun show(viewState: VideoDetailsViewState) {
        details = viewState
        mutableState.value = VideoDetailsState.Content(viewState)
    }
}
