/*
 * Handles only ScreenAction.ChangeMaxVisibleItems, writing the action's count into the nested
 * displayConfig; every other action returns the same state unchanged.
 */
package app.reducer

import h51.Reducer

import ra0.Action
import ra0.ScreenAction
import ra0.ScreenState

val configReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reduce(state, action) }

private fun reduce(state: ScreenState, action: Action): ScreenState =
    when (action) {

        is ScreenAction.ChangeMaxVisibleItems -> {
            // Both the state and displayConfig are copied because the count sits one level down;
            // the count is stored as given, with no range check.
            state.copy(
                displayConfig = state.displayConfig.copy(
                    maxVisibleItems = action.count
                )
            )
        }

        else -> state
    }
