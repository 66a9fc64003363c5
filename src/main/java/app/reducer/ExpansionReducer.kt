/*
 * Flips secondaryExpansion on each ScreenAction.ToggleSecondaryExpansion and returns the state
 * unchanged for every other action.
 */
package app.reducer

import h51.Reducer

import ra0.Action
import ra0.ExpansionState
import ra0.ScreenAction
import ra0.ScreenState

val secondaryExpansionReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reduce(state, action) }

private fun reduce(state: ScreenState, action: Action): ScreenState =
    when (action) {

        is ScreenAction.ToggleSecondaryExpansion -> {
            state.copy(
                secondaryExpansion = when (state.secondaryExpansion) {
                    // Only EXPANDED collapses; COLLAPSED or any other value becomes EXPANDED, so
                    // two toggles starting from EXPANDED end at EXPANDED again.
                    ExpansionState.EXPANDED ->
                        ExpansionState.COLLAPSED
                    else ->
                        ExpansionState.EXPANDED
                }
            )
        }

        else -> state
    }
