/*
 * Compose views of a VideoDetailsViewState: the full screen shows title and publication date when
 * details exist and a missing notice when they don't, and the picture-in-picture view shows only
 * the video id.
 */
package presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.landing.VideoDetailsViewState

/** The video's title and publication date, or that the video is missing. */
@Composable
fun VideoDetailsScreen(viewState: VideoDetailsViewState) {
    val details = viewState.details
    Column {
        if (details == null) {
            Text("This video is missing")
        } else {
            // A null title falls back to the video id.
            Text(details.title ?: viewState.identifier.videoId)
            Text("Published ${details.publishedAt}")
        }
    }
}

@Composable
fun VideoPictureInPictureScreen(viewState: VideoDetailsViewState) {
    Text("Playing ${viewState.identifier.videoId}")
}
