/*
 * Two reducers over ExplorerState return copies of the state. The first handles content actions:
 * it stamps the sync timestamp, records the snapshot cursor, or moves currentPath one step through
 * the ordered folder paths in folderContent. The second handles sync status changes by resetting
 * or stamping syncState, and a finished sync also moves currentPath forward. A path move keeps the
 * current path when there are no folders or no neighbour.
 */
package app.reducer

import app.content.SyncStatus
import app.session.RemoteSnapshot
import app.state.ContentAction
import app.state.ExplorerAction
import app.state.ExplorerState
import app.state.StatusChanged
import redux.Reducer

val contentReducer = Reducer<ExplorerState, ExplorerAction> { state, action -> reduceContent(state, action) }
val navigationReducer = Reducer<ExplorerState, ExplorerAction> { state, action -> reduceNavigation(state, action) }

/**
 * Loaded and Refreshed only overwrite the timestamp. SnapshotLoaded writes the same cursor into
 * syncState and into a new RemoteSnapshot with the action's id, so the two stay in step.
 */
private fun reduceContent(state: ExplorerState, action: ExplorerAction): ExplorerState {
    // Reducing the content list from the sub state view
    return when (action) {
        is ContentAction.Loaded -> state.copy(
            syncState = state.syncState.copy(
                timestamp = action.timestamp
            )
        )
        is ContentAction.Refreshed -> state.copy(
            syncState = state.syncState.copy(
                timestamp = action.timestamp
            )
        )
        is ContentAction.SnapshotLoaded -> state.copy(
            syncState = state.syncState.copy(
                cursor = action.cursor
            ),
            explorerRemoteMD5Snapshot = RemoteSnapshot(action.id, action.cursor)
        )

        is ContentAction.PreviousFolder -> {
            val currentPath: String = state.currentPath
            // Without folder data the list holds only the current path, which has no neighbour, so
            // the move leaves currentPath as it is.
            val availableFolders =
                state.folderContent.folders
                    ?.map { it.path }
                    ?: listOf(currentPath)

            // The path preceding the current one
            val upPath: String? = availableFolders
                .reversed()
                .asSequence()
                .zipWithNext()
                .find { it.first == currentPath }
                ?.second
            // After reversing, a pair (x, y) means y came before x, and find uses the last
            // occurrence of the current path. For example, [a, b, c] with current c gives pairs
            // (c, b), (b, a) and moves to b, while current a stays at a.
            state.copy(
                currentPath = upPath ?: currentPath
            )
        }

        is ContentAction.NextFolder -> {
            val currentPath: String = state.currentPath
            val availableFolders =
                state.folderContent.folders
                    ?.map { it.path }
                    ?: listOf(currentPath)

            // Takes the follower of the first occurrence of the current path. For example, [a, b,
            // c] with current a gives b, and current c has no pair, so it is kept.
            val nextPath: String? = availableFolders
                .asSequence()
                .zipWithNext()
                .find { it.first == currentPath }
                ?.second
            state.copy(
                currentPath = nextPath ?: currentPath
            )
        }
        // Other actions leave the state unchanged
        else -> state
    }
}

private fun reduceNavigation(state: ExplorerState, action: ExplorerAction): ExplorerState {
    return when (action) {
        is StatusChanged -> {
            // Reset zeroes the timestamp and drops the cursor, Restarted drops the cursor but
            // stamps the action's timestamp, and Running and Failed only stamp it. The outer copy
            // records every status as lastAction, even statuses the inner when leaves untouched.
            when (action.status) {
                is SyncStatus.Reset -> state.copy(
                    syncState = state.syncState.copy(
                        timestamp = 0L,
                        cursor = null
                    )
                )
                is SyncStatus.Restarted -> state.copy(
                    syncState = state.syncState.copy(
                        timestamp = action.timestamp,
                        cursor = null
                    )
                )
                is SyncStatus.Running -> state.copy(
                    syncState = state.syncState.copy(
                        timestamp = action.timestamp
                    )
                )
                is SyncStatus.Failed -> state.copy(
                    syncState = state.syncState.copy(
                        timestamp = action.timestamp
                    )
                )
                is SyncStatus.Done -> {
                    val currentPath: String = state.currentPath
                    val availableFolders =
                        state.folderContent.folders
                            ?.map { it.path }
                            ?: listOf(currentPath)

                    // Keeps the path that follows the last match of the current one
                    var nextPath: String? = null
                    // This keeps the follower of the last match. A consumed follower is never
                    // tested itself, so [a, b, a, c] with current a ends at c, and [a, a, b] ends
                    // at a.
                    val iterator = availableFolders.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next() == currentPath && iterator.hasNext()) {
                            nextPath = iterator.next()
                        }
                    }
                    state.copy(
                        currentPath = nextPath ?: currentPath,
                        syncState = state.syncState.copy(
                            timestamp = action.timestamp
                        )
                    )
                }
                else -> state
            }.copy(lastAction = action.status)
        }
        // Other actions leave the state unchanged
        else -> state
    }
}
