/*
 * The file explorer's state as immutable data classes with defaults. A bare ExplorerState() starts
 * Idle, with an empty path, no current item, zeroed sync counters and no folder list. Values
 * change only through copies.
 */
package app.state

import app.content.SyncStatus
import app.session.RemoteSnapshot
import explorer.model.ExplorerItem
import explorer.model.Folder

/** The file explorer's state. */
data class ExplorerState(
    val currentPath: String = "",
    val currentItem: ExplorerItem? = null,
    val currentUUID: String? = null,
    val contentScreenState: ScreenState = ScreenState.Idle,
    val syncState: SyncState = SyncState(),
    val folderContent: FolderContent = FolderContent(),
    val explorerRemoteMD5Snapshot: RemoteSnapshot? = null,
    val lastAction: SyncStatus? = null
)

data class SyncState(
    val count: Int = 0,
    val timestamp: Long = 0L,
    val cursor: String? = null
)

/**
 * A null folders list and an empty list are different values here.
 */
data class FolderContent(val folders: List<Folder>? = null)

sealed interface ScreenState {
    data object Idle : ScreenState
    data object Loading : ScreenState
    data object Content : ScreenState
    data object Preview : ScreenState
    data object Empty : ScreenState

    /**
     * Error is itself sealed, so code can treat both failures as one case and still read the
     * Throwable.
     */
    sealed interface Error : ScreenState {
        data class Load(val error: Throwable) : Error
        data class Open(val error: Throwable) : Error
    }
}
