/*
 * On TogglePlayback, switches the playback status between Playing and Paused; all other actions
 * leave the state unchanged.
 */
package app.reducer

import h51.Reducer

import ra0.Action
import ra0.PlaybackStatus
import ra0.ScreenAction
import ra0.ScreenState

val toggleReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reduce(state, action) }

private fun reduce(state: ScreenState, action: Action): ScreenState =
    when (action) {
        is ScreenAction.TogglePlayback -> state.copy(
            playbackStatus = if (state.playbackStatus is PlaybackStatus.Playing) {
                PlaybackStatus.Paused
            } else {
                // Any status that is not Playing, including Locked or Interrupted, becomes
                // Playing, so a toggle also lifts a lock.
                PlaybackStatus.Playing
            }
        )

        else -> state
    }
