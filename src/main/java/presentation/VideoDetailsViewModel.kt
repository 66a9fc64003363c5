package presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.landing.VideoDetailsState
import app.landing.VideoDetailsTarget
import app.landing.VideoDetailsViewState
import dagger.hilt.android.lifecycle.HiltViewModel
import events.VideoDetailsEvent
import javax.inject.Inject

/**
 * The video details screen: a loaded video shows its details; its author's profile is a target
 * until opened; leaving the app while a video shows goes picture-in-picture where the device can;
 * Up closes the screen.
 */
@HiltViewModel
class VideoDetailsViewModel @Inject constructor() : ViewModel() {
    private val mutableState = MutableLiveData<VideoDetailsState>()
    private var pictureInPictureSupported = false
    private var details: VideoDetailsViewState? = null

    val state: LiveData<VideoDetailsState> get() = mutableState

    fun dispatch(event: VideoDetailsEvent) {
        val shown = details
        when (event) {
            is VideoDetailsEvent.PictureInPictureSupported -> pictureInPictureSupported = event.supported
            is VideoDetailsEvent.Load -> show(VideoDetailsViewState(event.identifier, event.standalone))
            is VideoDetailsEvent.AuthorSelected -> if (shown != null) {
                mutableState.value = VideoDetailsState.Content(shown, VideoDetailsTarget.Profile(event.userIdentifier, event.source))
            }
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
