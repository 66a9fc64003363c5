/*
 * Stores a new playback mode and derives the playback status from it, unless playback is already
 * meant to continue or is interrupted.
 */
package app.reducer

import h51.Reducer

import ra0.Action
import ra0.PlaybackMode
import ra0.PlaybackStatus
import ra0.ScreenAction
import ra0.ScreenState

val modeReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reduce(state, action) }

private fun reduce(state: ScreenState, action: Action): ScreenState =
    when (action) {

        is ScreenAction.ChangeMode -> {

            val mode = action.mode

            // If shouldPlay is true or the status is Interrupted, the current status is kept, so
            // an interruption survives a mode change. Otherwise Manual gives Paused and any Auto
            // gives Playing; for example, shouldPlay false with status Paused, switching to Auto,
            // gives Playing.
            val newStatus =
                if (
                    state.shouldPlay ||
                    state.playbackStatus is PlaybackStatus.Interrupted
                ) {
                    state.playbackStatus

                } else {
                    when (mode) {
                        PlaybackMode.Manual ->
                            PlaybackStatus.Paused

                        is PlaybackMode.Auto ->
                            PlaybackStatus.Playing
                    }
                }

            // The mode is stored in every case, even when the status is kept.
            state.copy(
                playbackStatus = newStatus,
                playbackMode = mode
            )
        }

        else -> state
    }
