/*
 * Releases the player on the main dispatcher once playback ends or fails, and ignores every other
 * event.
 */
package app.playback

import kotlinx.coroutines.Dispatchers

import app.event.Event
import app.player.PlaybackEvent
import app.session.NoOpHelper

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class PlaybackStateCollector(private val exoPlayer: PlaybackController) :
    FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        // Only PlaybackEvent values may reach this collector; any other Event fails the cast.
        val event = value as PlaybackEvent
        if (event !is PlaybackEvent.Ended && event !is PlaybackEvent.Failed) {
            NoOpHelper.doNothing(null)
        } else {
            withContext(Dispatchers.Main) {
                exoPlayer.release()
            }
        }
    }
}
