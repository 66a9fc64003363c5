/*
 * Maps screen actions onto the screen fields of ExplorerState: the content screen state, the open
 * item and path, and the identifier of the open folder. Opening a folder assigns an identifier,
 * each other outcome clears it, and Reset returns to Idle with the sync count, timestamp and
 * cursor zeroed.
 */
package app.reducer

import app.state.ExplorerAction
import app.state.ExplorerState
import app.state.ScreenAction
import app.state.ScreenState
import redux.Reducer
import java.util.UUID

val viewStateReducer = Reducer<ExplorerState, ExplorerAction> { state, action ->
    reduceViewState(state, action)
}

private fun reduceViewState(state: ExplorerState, action: ExplorerAction): ExplorerState {
    // Every copy argument reads the old state, so FolderOpened compares the new path with the
    // previous currentPath. A non-null identifier is kept only for the same path; any other case
    // gets a fresh random UUID.
    return when (action) {
        ScreenAction.Reset -> state.copy(
            currentItem = null,
            contentScreenState = ScreenState.Idle,
            syncState = state.syncState.copy(
                count = 0,
                timestamp = 0L,
                cursor = null
            )
        )
        // A Content screen that is already shown stays as it is, so loading again does not replace
        // the shown content with Loading.
        ScreenAction.Load -> state.copy(
            contentScreenState = if (state.contentScreenState is ScreenState.Content) {
                state.contentScreenState
            } else {
                ScreenState.Loading
            }
        )
        is ScreenAction.FolderOpened -> state.copy(
            currentPath = action.item.path,
            currentItem = action.item,
            // The same folder keeps its identifier
            currentUUID = (if (action.item.path == state.currentPath) state.currentUUID else null)
                ?: UUID.randomUUID().toString(),
            contentScreenState = ScreenState.Content
        )
        is ScreenAction.FileOpened -> state.copy(
            currentPath = action.item.path,
            currentItem = action.item,
            currentUUID = null,
            contentScreenState = ScreenState.Preview
        )
        // Empty, load-failure and open-failure results all clear the identifier, so a later
        // FolderOpened on the same path gets a new one.
        ScreenAction.EmptyLoaded -> state.copy(
            currentUUID = null,
            contentScreenState = ScreenState.Empty
        )
        is ScreenAction.LoadFailed -> state.copy(
            currentUUID = null,
            contentScreenState = ScreenState.Error.Load(action.error)
        )

        is ScreenAction.OpenFailed -> state.copy(
            currentUUID = null,
            contentScreenState = ScreenState.Error.Open(action.error)
        )

        else -> state
    }
}
