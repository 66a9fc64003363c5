/*
 * Actions of the playback/carousel screen in one sealed hierarchy, so a reducer's when over Action
 * can be exhaustive. Screen actions cover display, prompts and playback; content actions and the
 * top-level Options objects each go from clearing through loading to a loaded, unavailable or
 * failed outcome.
 */
package ra0

import oa0.ItemPayload

/** What the playback/carousel screen's reducers react to. */
sealed interface Action

sealed interface ScreenAction : Action {
    data class ChangeMaxVisibleItems(val count: Int) : ScreenAction
    data object ToggleExpansion : ScreenAction
    data object ToggleSecondaryExpansion : ScreenAction
    data class SelectOption(val id: String?) : ScreenAction
    data class ShowPrompt(val title: String, val message: String) : ScreenAction
    data object DismissPrompt : ScreenAction
    data class ChangeMode(val mode: PlaybackMode) : ScreenAction
    data class SelectItem(val item: ItemPayload, val autoPlay: Boolean) : ScreenAction
    data object Pause : ScreenAction
    data object Stop : ScreenAction
    data object TogglePlayback : ScreenAction
    data class Interrupt(val byUser: Boolean) : ScreenAction
    data class InterruptionEnded(val keepInterrupted: Boolean) : ScreenAction
    data class ChangeVisibility(val isVisible: Boolean) : ScreenAction
}

sealed interface ContentAction : Action {
    data object Clear : ContentAction
    data object StartLoading : ContentAction
    /**
     * A null selection means the load finished without a selection.
     */
    data class Loaded(val selection: ItemPayload?) : ContentAction
    data class Unavailable(val reason: String) : ContentAction
    data class Failed(val error: Throwable) : ContentAction
}

/**
 * The options actions sit directly under Action rather than in a sub-interface, so a when over
 * ScreenAction or ContentAction never includes them.
 */
data object OptionsCleared : Action

data object OptionsLoading : Action

data class OptionsLoaded(val options: List<ItemPayload>) : Action

data class OptionsUnavailable(val reason: String) : Action

data class OptionsFailed(val error: Throwable) : Action
