/*
 * Player events, of which only Failed carries data: the error the player hit.
 */
package app.player

import app.event.Event

/** What the video player reports. */
sealed interface PlaybackEvent : Event {
    data object Started : PlaybackEvent
    data object Paused : PlaybackEvent
    data object Ended : PlaybackEvent
    data class Failed(val error: Throwable) : PlaybackEvent
}
