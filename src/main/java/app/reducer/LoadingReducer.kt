/*
 * Shows and hides a prompt: ShowPrompt always replaces the prompt with a Visible carrying the
 * action's title and message, even over one already shown.
 */
package app.reducer

import h51.Reducer

import ra0.Action
import ra0.PromptState
import ra0.ScreenAction
import ra0.ScreenState

val loadingReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reduce(state, action) }

private fun reduce(state: ScreenState, action: Action): ScreenState =
    when (action) {
        is ScreenAction.ShowPrompt -> state.copy(
            prompt = PromptState.Visible(action.title, action.message)
        )

        is ScreenAction.DismissPrompt -> {
            // Dismissing when no Visible prompt is shown returns the same state, so repeated
            // DismissPrompt actions are no-ops.
            if (state.prompt is PromptState.Visible) {
                state.copy(prompt = PromptState.Hidden)
            } else {
                state
            }
        }

        else -> state
    }
