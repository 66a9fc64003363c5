package app.playback

import b81.b1_2

import app.event.Event
import app.player.PlaybackEvent
import app.session.NoOpHelper

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class PlaybackStateCollector(private val exoPlayer: PlaybackController) :
    FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        // Any value that is not a PlaybackEvent throws ClassCastException here.
        val event = value as PlaybackEvent
        if (event !is PlaybackEvent.Ended && event !is PlaybackEvent.Failed) {
            NoOpHelper.noOp()
        } else {
            // Only Ended or Failed releases the player; every other event does nothing.
            withContext(b1_2.c()) {
                exoPlayer.release()
            }
        }
    }
}
