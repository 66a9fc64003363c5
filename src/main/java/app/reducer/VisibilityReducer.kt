/*
 * Handles interruptions and visibility: an interrupt and its end apply only when isInterruptible
 * is true, while visibility changes always apply.
 */
package app.reducer

import h51.Reducer

import ra0.Action
import ra0.PlaybackStatus
import ra0.ScreenAction
import ra0.ScreenState

val visibilityReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reduce(state, action) }

private fun reduce(state: ScreenState, action: Action): ScreenState =
    when {

        // When isInterruptible is false, Interrupt falls to the else branch and the state is
        // returned unchanged.
        action is ScreenAction.Interrupt && state.isInterruptible -> state.copy(
            playbackStatus = PlaybackStatus.Interrupted(action.byUser)
        )

        action is ScreenAction.ChangeVisibility -> state.copy(
            isVisible = action.isVisible
        )

        action is ScreenAction.InterruptionEnded && state.isInterruptible -> state.copy(
            playbackStatus =
                when {
                    // keepInterrupted takes priority over shouldPlay and builds a new Interrupted
                    // from default arguments instead of reusing the earlier byUser value;
                    // otherwise shouldPlay chooses between Playing and Paused.
                    action.keepInterrupted -> PlaybackStatus.Interrupted()
                    state.shouldPlay -> PlaybackStatus.Playing
                    else -> PlaybackStatus.Paused
                }
        )

        else -> state
    }
