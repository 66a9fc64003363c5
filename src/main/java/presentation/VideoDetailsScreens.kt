package presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.landing.VideoDetailsViewState

@Composable
fun VideoDetailsScreen(viewState: VideoDetailsViewState) {
    Column {
        Text("Video ${viewState.identifier.videoId}")
    }
}

@Composable
fun VideoPictureInPictureScreen(viewState: VideoDetailsViewState) {
    Text("Playing ${viewState.identifier.videoId}")
}
