package app.playback

import androidx.media3.common.Player

/** The video player that a screen controls. */
class PlaybackController(private val player: Player) {
    fun release() {
        player.release()
    }
}
