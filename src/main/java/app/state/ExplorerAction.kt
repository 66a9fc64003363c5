/*
 * The file explorer's actions under one sealed root: screen actions, content actions, and a status
 * change that belongs to neither group. Because every level is sealed, a `when` over
 * ExplorerAction can cover all cases without an else branch.
 */
package app.state

import app.content.SyncStatus
import explorer.model.File
import explorer.model.Folder

sealed interface ExplorerAction

sealed interface ScreenAction : ExplorerAction {
    data object Reset : ScreenAction
    data object Load : ScreenAction
    data class FolderOpened(val item: Folder) : ScreenAction
    data class FileOpened(val item: File) : ScreenAction
    data object EmptyLoaded : ScreenAction
    /**
     * The load and open failures each carry their Throwable, as ScreenState.Error.Load and
     * Error.Open do.
     */
    data class LoadFailed(val error: Throwable) : ScreenAction
    data class OpenFailed(val error: Throwable) : ScreenAction
}

sealed interface ContentAction : ExplorerAction {
    data class Loaded(val timestamp: Long) : ContentAction
    data class Refreshed(val timestamp: Long) : ContentAction
    data class SnapshotLoaded(val id: String, val cursor: String) : ContentAction
    data object PreviousFolder : ContentAction
    data object NextFolder : ContentAction
}

data class StatusChanged(val status: SyncStatus, val timestamp: Long) : ExplorerAction
