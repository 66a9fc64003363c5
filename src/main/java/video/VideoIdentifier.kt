package video

data class VideoIdentifier(val videoId: String)
