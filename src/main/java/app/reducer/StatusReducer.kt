/*
 * Handles Pause and Stop; both leave a Locked status as it is and turn Playing into Paused. They
 * differ in how shouldPlay is treated and in which lock the other statuses get.
 */
package app.reducer

import h51.Reducer

import ra0.Action
import ra0.PlaybackStatus
import ra0.ScreenAction
import ra0.ScreenState

val pauseReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reducePause(state, action) }

val resumeReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reduceResume(state, action) }

private fun reducePause(state: ScreenState, action: Action): ScreenState =
    when (action) {
        is ScreenAction.Pause -> when {
            // shouldPlay is checked first, so Pause locks with isManuallyLocked false even when
            // the status is already Locked or Playing.
            state.shouldPlay -> state.copy(
                playbackStatus = PlaybackStatus.Locked(isManuallyLocked = false)
            )

            state.playbackStatus is PlaybackStatus.Locked -> state

            // Any other status, such as Paused or Interrupted, falls to the else branch and
            // becomes Locked with isManuallyLocked false.
            state.playbackStatus is PlaybackStatus.Playing -> state.copy(
                playbackStatus = PlaybackStatus.Paused
            )

            else -> state.copy(
                playbackStatus = PlaybackStatus.Locked(isManuallyLocked = false)
            )
        }

        else -> state
    }

/**
 * Stop ignores shouldPlay: Locked is kept as is and Playing becomes Paused.
 */
private fun reduceResume(state: ScreenState, action: Action): ScreenState =
    when (action) {

        is ScreenAction.Stop -> when (state.playbackStatus) {
            is PlaybackStatus.Locked -> {
                state
            }

            is PlaybackStatus.Playing -> {
                state.copy(
                    playbackStatus = PlaybackStatus.Paused
                )
            }

            else -> {
                // Every other status, such as Paused, is locked with isManuallyLocked true, unlike
                // the false lock that Pause produces.
                state.copy(
                    playbackStatus = PlaybackStatus.Locked(isManuallyLocked = true)
                )
            }
        }

        else -> state
    }
