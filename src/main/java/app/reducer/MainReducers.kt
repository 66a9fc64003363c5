/*
 * Three reducers over one ScreenState: actionReducer tracks the content selection and its load
 * state, selectionReducer tracks the option list, its load state and selectedId, and
 * expansionReducer handles option picks and the expansion toggle. Content and options follow the
 * same cycle: a clear sets the data to null and marks Ready, loading shows Loading unless offline,
 * success stores the data and marks Ready, and the two failure actions map to LoadState.Failure
 * variants. selectedId is written both by SelectOption and by OptionsLoaded.
 */
package app.reducer

import h51.Reducer

import ra0.Action
import ra0.ConnectionState
import ra0.ContentAction
import ra0.ExpansionState
import ra0.LoadState
import ra0.OptionsCleared
import ra0.OptionsFailed
import ra0.OptionsLoaded
import ra0.OptionsLoading
import ra0.OptionsUnavailable
import ra0.ScreenAction
import ra0.ScreenState

val actionReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reduceAction(state, action) }

val selectionReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reduceSelection(state, action) }

val expansionReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reduceExpansion(state, action) }

private fun reduceAction(state: ScreenState, action: Action): ScreenState =
    when {

        // Clear is matched by equality rather than by type; it empties only the selection, and
        // marking Ready also drops any earlier failure.
        action == ContentAction.Clear -> state.copy(
            contentData = state.contentData.copy(selection = null),
            contentLoadState = LoadState.Ready
        )

        // While offline, the cached load state is kept instead of showing loading.
        action is ContentAction.StartLoading -> state.copy(
            contentLoadState =
                if (state.connectionState is ConnectionState.Offline) {
                    state.cachedContentLoadState
                } else {
                    LoadState.Loading
                }
        )

        // Loaded stores the new selection and marks Ready, which also replaces any earlier failure
        // state.
        action is ContentAction.Loaded -> state.copy(
            contentData = state.contentData.copy(
                selection = action.selection
            ),
            contentLoadState = LoadState.Ready
        )

        // Both failure branches change only the load state, so the last loaded selection stays in
        // contentData.
        action is ContentAction.Unavailable -> state.copy(
            contentLoadState = LoadState.Failure.Unavailable(action.reason)
        )

        action is ContentAction.Failed -> state.copy(
            contentLoadState = LoadState.Failure.Unexpected(action.error)
        )

        else -> state
    }

/**
 * SelectOption stores the id without checking it against the loaded options; a later OptionsLoaded
 * replaces it if it is absent from the new list.
 */
private fun reduceExpansion(state: ScreenState, action: Action): ScreenState =
    when (action) {

        is ScreenAction.SelectOption -> state.copy(
            selectedId = action.id
        )

        is ScreenAction.ToggleExpansion -> state.copy(
            expansion = when (state.expansion) {
                // Only EXPANDED collapses; any other value becomes EXPANDED.
                ExpansionState.EXPANDED -> ExpansionState.COLLAPSED
                else -> ExpansionState.EXPANDED
            }
        )

        else -> state
    }

private fun reduceSelection(state: ScreenState, action: Action): ScreenState =
    when (action) {

        // Clearing sets options to null but leaves selectedId as it was.
        OptionsCleared -> {
            state.copy(
                contentData = state.contentData.copy(options = null),
                optionsLoadState = LoadState.Ready
            )
        }

        is OptionsLoading -> {
            // While offline, the cached options load state is restored instead of showing Loading.
            state.copy(
                optionsLoadState = when (state.connectionState) {
                    is ConnectionState.Offline ->
                        state.cachedOptionsLoadState
                    else ->
                        LoadState.Loading
                }
            )
        }

        is OptionsLoaded -> {
            // Example: selectedId 7 with option ids [3, 7] keeps 7; with [3, 5] it becomes 3; with
            // an empty list it becomes null.
            val currentSelected = state.selectedId
            val updatedSelected = action.options
            // Keep the current selection if it is still among the options, else fall back to the first one.
            val preferSelected = updatedSelected.any { item ->
                item.id == currentSelected
            }.let { hasCurrent ->
                if (hasCurrent) currentSelected
                else updatedSelected.firstOrNull()?.id
            }
            // The new list replaces the old one wholesale, and Ready clears any earlier failure.
            state.copy(
                selectedId = preferSelected,
                contentData = state.contentData.copy(
                    options = action.options
                ),
                optionsLoadState = LoadState.Ready
            )
        }

        is OptionsUnavailable -> {
            // Failures leave the previously loaded options and selectedId in place.
            state.copy(
                optionsLoadState = LoadState.Failure.Unavailable(action.reason)
            )
        }

        is OptionsFailed -> {
            state.copy(
                optionsLoadState = LoadState.Failure.Unexpected(action.error)
            )
        }

        else -> state
    }
