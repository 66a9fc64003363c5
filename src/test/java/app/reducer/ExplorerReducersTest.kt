/*
 * Tests explorer reducers, each taking an ExplorerState and an action and returning a new state.
 * The cases cover screen-state changes, sync bookkeeping, moving through the folders of the
 * current listing, and navigation driven by sync status. A final test round-trips the saved view
 * state through a Parcel.
 */
package app.reducer

import android.os.Parcel
import app.content.SyncStatus
import app.session.RemoteSnapshot
import app.session.ThreadSafeDeques
import app.state.ContentAction
import app.state.ExplorerState
import app.state.FolderContent
import app.state.ScreenAction
import app.state.ScreenState
import app.state.StatusChanged
import app.state.SyncState
import explorer.model.File
import explorer.model.FileExplorerViewState
import explorer.model.Folder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExplorerReducersTest {

    /**
     * Builds a state at path with a folder listing; when no folder names are given, the listing is
     * null rather than empty.
     */
    private fun at(path: String, vararg folders: String?) =
        ExplorerState(currentPath = path, folderContent = FolderContent(folders.takeIf { it.isNotEmpty() }?.map { Folder(it!!) }))

    @Test
    fun screenState() {
        val synced = ExplorerState(currentPath = "/a", currentUUID = "u", currentItem = Folder("/a"),
            contentScreenState = ScreenState.Content, syncState = SyncState(3, 9L, "c"))
        // Reset keeps only the path and the UUID. Item, screen state and sync state return to
        // their defaults.
        val reset = viewStateReducer.reduce(synced, ScreenAction.Reset)
        assertEquals(ExplorerState(currentPath = "/a", currentUUID = "u"), reset)
        // Load leaves a Content screen as it is, but turns the reset state's screen into Loading.
        assertEquals(ScreenState.Content, viewStateReducer.reduce(synced, ScreenAction.Load).contentScreenState)
        assertEquals(ScreenState.Loading, viewStateReducer.reduce(reset, ScreenAction.Load).contentScreenState)

        // Opening the folder that is already current keeps the UUID and the screen. Opening
        // another folder moves the path and assigns a new, non-null UUID.
        val same = viewStateReducer.reduce(synced, ScreenAction.FolderOpened(Folder("/a")))
        assertEquals("u" to ScreenState.Content, same.currentUUID to same.contentScreenState)
        val other = viewStateReducer.reduce(synced, ScreenAction.FolderOpened(Folder("/b")))
        assertEquals("/b", other.currentPath)
        assertNotNull(other.currentUUID)
        assertNotEquals("u", other.currentUUID)

        val file = viewStateReducer.reduce(synced, ScreenAction.FileOpened(File("/a/f.txt")))
        // Opening a file gives a state made of the file path, the file, a null third field,
        // Preview and the old sync state.
        assertEquals(ExplorerState("/a/f.txt", File("/a/f.txt"), null, ScreenState.Preview, synced.syncState), file)
        // EmptyLoaded and OpenFailed both clear the UUID.
        assertEquals(null to ScreenState.Empty, viewStateReducer.reduce(synced, ScreenAction.EmptyLoaded).let { it.currentUUID to it.contentScreenState })
        val error = RuntimeException()
        assertEquals(ScreenState.Error.Load(error), viewStateReducer.reduce(synced, ScreenAction.LoadFailed(error)).contentScreenState)
        val openFailed = viewStateReducer.reduce(synced, ScreenAction.OpenFailed(error))
        assertEquals(null to ScreenState.Error.Open(error), openFailed.currentUUID to openFailed.contentScreenState)
    }

    @Test
    fun contentSync() {
        val state = ExplorerState(syncState = SyncState(2, 1L, "old"))
        // Loaded and Refreshed replace only the middle value, the timestamp. SnapshotLoaded
        // replaces only the last value and records the id together with that value.
        assertEquals(SyncState(2, 5L, "old"), contentReducer.reduce(state, ContentAction.Loaded(5L)).syncState)
        assertEquals(SyncState(2, 6L, "old"), contentReducer.reduce(state, ContentAction.Refreshed(6L)).syncState)
        val snapshot = contentReducer.reduce(state, ContentAction.SnapshotLoaded("id", "next"))
        assertEquals(SyncState(2, 1L, "next"), snapshot.syncState)
        assertEquals(RemoteSnapshot("id", "next"), snapshot.explorerRemoteMD5Snapshot)
    }

    @Test
    fun folderNavigation() {
        // PreviousFolder steps back from the last place the current path appears in the listing
        // and stops at the first entry. With b, a, c, a at path a, it starts from index 3 and
        // gives c. A path missing from the listing stays as it is.
        fun previous(state: ExplorerState) = contentReducer.reduce(state, ContentAction.PreviousFolder).currentPath
        fun next(state: ExplorerState) = contentReducer.reduce(state, ContentAction.NextFolder).currentPath
        assertEquals("b", previous(at("c", "a", "b", "c")))
        assertEquals("a", previous(at("a", "a", "b", "c")))
        assertEquals("x", previous(at("x", "a", "b")))
        assertEquals("c", previous(at("a", "b", "a", "c", "a")))
        // NextFolder steps forward from the first place the path appears and stops at the last
        // entry. With a, b, a, c at path a, it starts from index 0 and gives b. A null listing
        // leaves the path unchanged.
        assertEquals("b", next(at("a", "a", "b", "c")))
        assertEquals("c", next(at("c", "a", "b", "c")))
        assertEquals("b", next(at("a", "a", "b", "a", "c")))
        assertEquals("x", next(at("x")))
    }

    @Test
    fun syncStatusUpdatesTheSyncStateAndRecordsTheStatus() {
        val state = at("a", "a", "b").copy(syncState = SyncState(1, 2L, "c"))
        fun reduce(status: SyncStatus) = navigationReducer.reduce(state, StatusChanged(status, 7L))
        // Reset sets the timestamp to 0 and the last value to null. Restarted takes the event's
        // timestamp 7 and also nulls the last value. Running and Failed keep it and take only the
        // timestamp, and Failed is recorded as lastAction.
        assertEquals(SyncState(1, 0L, null), reduce(SyncStatus.Reset).syncState)
        assertEquals(SyncState(1, 7L, null), reduce(SyncStatus.Restarted).syncState)
        assertEquals(SyncState(1, 7L, "c"), reduce(SyncStatus.Running).syncState)
        assertEquals(SyncStatus.Failed to SyncState(1, 7L, "c"), reduce(SyncStatus.Failed).let { it.lastAction to it.syncState })
        val done = reduce(SyncStatus.Done)
        assertEquals(Triple("b", 7L, SyncStatus.Done), Triple(done.currentPath, done.syncState.timestamp, done.lastAction))
        fun done(state: ExplorerState) = navigationReducer.reduce(state, StatusChanged(SyncStatus.Done, 1L)).currentPath
        // These cases fix which folder Done moves to when the current path appears more than once
        // in the listing.
        assertEquals("a", done(at("a", "a", "a", "b")))
        assertEquals("b", done(at("a", "a", "b", "a")))
        assertEquals("c", done(at("a", "a", "b", "a", "c")))
    }

    @Test
    fun savedViewStateSurvivesAParcel() {
        fun roundTrip(state: FileExplorerViewState): FileExplorerViewState {
            val parcel = Parcel.obtain()
            parcel.writeParcelable(state, 0)
            // Rewinds so that reading starts at the written data. The parcel is recycled only
            // after the value has been read.
            parcel.setDataPosition(0)
            return parcel.readParcelable<FileExplorerViewState>(javaClass.classLoader)!!.also { parcel.recycle() }
        }
        // A plain ArrayDeque is accepted and keeps its order.
        assertEquals(listOf(Folder("/x")), roundTrip(FileExplorerViewState(null, java.util.ArrayDeque(listOf(Folder("/x"))))).previousFolders.toList())
        // An empty view state comes back with a null folder and an empty, non-null deque.
        val none = roundTrip(FileExplorerViewState())
        assertNull(none.currentFolder)
        assertEquals(emptyList<Folder>(), none.previousFolders.toList())

        val folders = ThreadSafeDeques.createDeque<Folder>()
        folders.addAll(listOf(Folder("/a"), Folder("/b"), Folder("/a")))
        val several = roundTrip(FileExplorerViewState(Folder("/c"), folders))
        assertEquals(Folder("/c"), several.currentFolder)
        // Duplicates and order survive the round trip. The restored deque can be changed: push
        // puts the new folder at the head, where peek reads it.
        assertEquals(listOf(Folder("/a"), Folder("/b"), Folder("/a")), several.previousFolders.toList())
        several.previousFolders.push(Folder("/d"))
        assertEquals(Folder("/d"), several.previousFolders.peek())
    }
}
