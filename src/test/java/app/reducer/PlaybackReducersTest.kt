/*
 * Tests reducers of a playback ScreenState. Each reduce call takes a state and an action and
 * returns a new state, or the same instance when the action changes nothing, which assertSame
 * checks. The cases cover the display config, the two expansion toggles, the prompt, and content
 * and options loading. When offline, loading falls back to a cached load state. Playback mode,
 * item selection, pause, stop and toggle, and interruptions are also covered.
 */
package app.reducer

import oa0.ItemPayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import ra0.ConnectionState
import ra0.ContentAction
import ra0.ContentData
import ra0.ExpansionState
import ra0.LoadState
import ra0.OptionsCleared
import ra0.OptionsFailed
import ra0.OptionsLoaded
import ra0.OptionsLoading
import ra0.OptionsUnavailable
import ra0.PlaybackMode
import ra0.PlaybackStatus
import ra0.PromptState
import ra0.ScreenAction
import ra0.ScreenState

class PlaybackReducersTest {

    /**
     * The first field is the id used as selectedId, and the second becomes content when the item
     * is selected.
     */
    private val a = ItemPayload.Simple("a", "A")
    private val b = ItemPayload.Simple("b", "B")
    private val c = ItemPayload.Simple("c", "C")

    @Test
    fun configStoresTheCountAsGiven() {
        // The count is stored as given, even when it is negative.
        assertEquals(-3, configReducer.reduce(ScreenState(), ScreenAction.ChangeMaxVisibleItems(-3)).displayConfig.maxVisibleItems)
    }

    @Test
    fun expansionTogglesFlipOnlyTheirOwnField() {
        val state = ScreenState(expansion = ExpansionState.COLLAPSED, secondaryExpansion = ExpansionState.EXPANDED)
        // Each toggle flips only its own field. expansionReducer also handles SelectOption and
        // sets selectedId to whatever id it receives.
        val primary = expansionReducer.reduce(state, ScreenAction.ToggleExpansion)
        assertEquals(ExpansionState.EXPANDED to ExpansionState.EXPANDED, primary.expansion to primary.secondaryExpansion)
        val secondary = secondaryExpansionReducer.reduce(state, ScreenAction.ToggleSecondaryExpansion)
        assertEquals(ExpansionState.COLLAPSED to ExpansionState.COLLAPSED, secondary.expansion to secondary.secondaryExpansion)
        assertEquals("zz", expansionReducer.reduce(state, ScreenAction.SelectOption("zz")).selectedId)
    }

    @Test
    fun promptShowsAndHidesOnce() {
        val shown = loadingReducer.reduce(ScreenState(), ScreenAction.ShowPrompt("t", "m"))
        assertEquals(PromptState.Visible("t", "m"), shown.prompt)
        val hidden = loadingReducer.reduce(shown, ScreenAction.DismissPrompt)
        assertEquals(PromptState.Hidden, hidden.prompt)
        // Dismissing a prompt that is already hidden returns the same instance.
        assertSame(hidden, loadingReducer.reduce(hidden, ScreenAction.DismissPrompt))
    }

    @Test
    fun contentLoading() {
        val error = IllegalStateException()
        // Loaded sets the selection and marks the content Ready.
        val loaded = actionReducer.reduce(ScreenState(), ContentAction.Loaded(a))
        assertEquals(a to LoadState.Ready, loaded.contentData.selection to loaded.contentLoadState)
        assertEquals(LoadState.Loading, actionReducer.reduce(loaded, ContentAction.StartLoading).contentLoadState)
        // Offline, StartLoading copies cachedContentLoadState instead of switching to Loading.
        val offline = loaded.copy(connectionState = ConnectionState.Offline, cachedContentLoadState = LoadState.Failure.Unavailable("x"))
        assertEquals(LoadState.Failure.Unavailable("x"), actionReducer.reduce(offline, ContentAction.StartLoading).contentLoadState)
        // A failure keeps the selection and wraps the error as Unexpected.
        val failed = actionReducer.reduce(loaded, ContentAction.Failed(error))
        assertEquals(a to LoadState.Failure.Unexpected(error), failed.contentData.selection to failed.contentLoadState)
        assertEquals(LoadState.Failure.Unavailable("gone"), actionReducer.reduce(loaded, ContentAction.Unavailable("gone")).contentLoadState)
        // Clear drops only the selection, keeps the options, and resets the load state to Ready.
        val cleared = actionReducer.reduce(failed.copy(contentData = ContentData(a, listOf(b))), ContentAction.Clear)
        assertEquals(ContentData(null, listOf(b)) to LoadState.Ready, cleared.contentData to cleared.contentLoadState)
    }

    @Test
    fun optionsLoadingKeepsAListedSelectionElseTheFirst() {
        val state = ScreenState(selectedId = "b")
        // "b" is still listed, so it stays selected. In a list without it, the first option "a" is
        // chosen, and an empty list gives null.
        assertEquals("b", selectionReducer.reduce(state, OptionsLoaded(listOf(a, b))).selectedId)
        val replaced = selectionReducer.reduce(state, OptionsLoaded(listOf(a, c)))
        assertEquals("a", replaced.selectedId)
        assertEquals(listOf(a, c), replaced.contentData.options)
        assertEquals(null, selectionReducer.reduce(state, OptionsLoaded(emptyList())).selectedId)

        // Online, OptionsLoading shows Loading; offline, it copies cachedOptionsLoadState.
        assertEquals(LoadState.Loading, selectionReducer.reduce(state, OptionsLoading).optionsLoadState)
        val offline = state.copy(connectionState = ConnectionState.Offline, cachedOptionsLoadState = LoadState.Ready)
        assertEquals(LoadState.Ready, selectionReducer.reduce(offline, OptionsLoading).optionsLoadState)
        // OptionsCleared nulls the options and sets the load state to Ready, even from Loading.
        val cleared = selectionReducer.reduce(replaced.copy(optionsLoadState = LoadState.Loading), OptionsCleared)
        assertEquals(null to LoadState.Ready, cleared.contentData.options to cleared.optionsLoadState)
        assertEquals(LoadState.Failure.Unavailable("r"), selectionReducer.reduce(state, OptionsUnavailable("r")).optionsLoadState)
        val error = RuntimeException()
        assertEquals(LoadState.Failure.Unexpected(error), selectionReducer.reduce(state, OptionsFailed(error)).optionsLoadState)
    }

    @Test
    fun modeChangeKeepsTheStatusWhenPlayingIsForcedOrInterrupted() {
        val playing = ScreenState(playbackStatus = PlaybackStatus.Playing)
        // Switching to Manual while Playing pauses, and switching back to Auto plays again.
        val manual = modeReducer.reduce(playing, ScreenAction.ChangeMode(PlaybackMode.Manual))
        assertEquals(PlaybackStatus.Paused to PlaybackMode.Manual, manual.playbackStatus to manual.playbackMode)
        assertEquals(PlaybackStatus.Playing, modeReducer.reduce(manual, ScreenAction.ChangeMode(PlaybackMode.Auto)).playbackStatus)
        // With shouldPlay true, Playing is kept on the switch to Manual. An Interrupted status is
        // kept on any switch.
        assertEquals(PlaybackStatus.Playing, modeReducer.reduce(playing.copy(shouldPlay = true), ScreenAction.ChangeMode(PlaybackMode.Manual)).playbackStatus)
        val interrupted = ScreenState(playbackStatus = PlaybackStatus.Interrupted(true))
        val auto = modeReducer.reduce(interrupted, ScreenAction.ChangeMode(PlaybackMode.Auto))
        assertEquals(PlaybackStatus.Interrupted(true) to PlaybackMode.Auto, auto.playbackStatus to auto.playbackMode)
    }

    @Test
    fun selectingAnItem() {
        val detailed = ItemPayload.Detailed("d", "D", "details")
        // Selecting an item sets the id, the content, the details and autoPlay, and sets the
        // status to Playing even with autoPlay false. A Simple payload gives null details, which
        // replaces the earlier "old" value.
        val auto = itemSelectionReducer.reduce(ScreenState(details = "old"), ScreenAction.SelectItem(detailed, autoPlay = true))
        assertEquals(ScreenState(playbackStatus = PlaybackStatus.Playing, selectedId = "d", details = "details", content = "D", autoPlay = true), auto)
        val plain = itemSelectionReducer.reduce(auto, ScreenAction.SelectItem(a, autoPlay = false))
        assertEquals(ScreenState(playbackStatus = PlaybackStatus.Playing, selectedId = "a", details = null, content = "A", autoPlay = false), plain)
    }

    @Test
    fun pauseStopAndToggle() {
        val playing = ScreenState(playbackStatus = PlaybackStatus.Playing)
        val manualLock = ScreenState(playbackStatus = PlaybackStatus.Locked(isManuallyLocked = true))
        // With shouldPlay, pausing a manual lock gives Locked(false). Without it, the same
        // instance comes back. Playing becomes Paused, and a default state becomes Locked(false).
        assertEquals(PlaybackStatus.Locked(false), pauseReducer.reduce(manualLock.copy(shouldPlay = true), ScreenAction.Pause).playbackStatus)
        assertSame(manualLock, pauseReducer.reduce(manualLock, ScreenAction.Pause))
        assertEquals(PlaybackStatus.Paused, pauseReducer.reduce(playing, ScreenAction.Pause).playbackStatus)
        assertEquals(PlaybackStatus.Locked(false), pauseReducer.reduce(ScreenState(), ScreenAction.Pause).playbackStatus)

        // Stop leaves a manual lock untouched and turns Playing into Paused. A default state
        // becomes Locked(true) rather than Locked(false) as with Pause.
        assertSame(manualLock, resumeReducer.reduce(manualLock, ScreenAction.Stop))
        assertEquals(PlaybackStatus.Paused, resumeReducer.reduce(playing, ScreenAction.Stop).playbackStatus)
        assertEquals(PlaybackStatus.Locked(true), resumeReducer.reduce(ScreenState(), ScreenAction.Stop).playbackStatus)

        // Toggling turns Playing into Paused and a manual lock into Playing.
        assertEquals(PlaybackStatus.Paused, toggleReducer.reduce(playing, ScreenAction.TogglePlayback).playbackStatus)
        assertEquals(PlaybackStatus.Playing, toggleReducer.reduce(manualLock, ScreenAction.TogglePlayback).playbackStatus)
    }

    @Test
    fun interruptionsApplyOnlyWhenInterruptible() {
        val state = ScreenState(playbackStatus = PlaybackStatus.Playing, shouldPlay = true)
        // Interrupt applies only while isInterruptible; otherwise the same instance is returned.
        val interrupted = visibilityReducer.reduce(state, ScreenAction.Interrupt(byUser = true))
        assertEquals(PlaybackStatus.Interrupted(true), interrupted.playbackStatus)
        val notInterruptible = state.copy(isInterruptible = false)
        assertSame(notInterruptible, visibilityReducer.reduce(notInterruptible, ScreenAction.Interrupt(true)))
        // When an interruption ends, keepInterrupted gives Interrupted(false). Otherwise the
        // status becomes Playing or Paused, depending on shouldPlay.
        assertEquals(PlaybackStatus.Interrupted(false), visibilityReducer.reduce(interrupted, ScreenAction.InterruptionEnded(keepInterrupted = true)).playbackStatus)
        assertEquals(PlaybackStatus.Playing, visibilityReducer.reduce(interrupted, ScreenAction.InterruptionEnded(false)).playbackStatus)
        assertEquals(PlaybackStatus.Paused, visibilityReducer.reduce(interrupted.copy(shouldPlay = false), ScreenAction.InterruptionEnded(false)).playbackStatus)
        val fixed = interrupted.copy(isInterruptible = false)
        // A state that is not interruptible ignores the end of an interruption, but
        // ChangeVisibility still updates isVisible.
        assertSame(fixed, visibilityReducer.reduce(fixed, ScreenAction.InterruptionEnded(false)))
        assertEquals(false, visibilityReducer.reduce(fixed, ScreenAction.ChangeVisibility(false)).isVisible)
    }
}
