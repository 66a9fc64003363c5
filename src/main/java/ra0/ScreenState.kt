/*
 * Immutable screen state in one data class whose defaults give the initial screen: collapsed, no
 * prompt, nothing loaded, online, paused in manual mode, visible and interruptible. The nested
 * sealed types and enums limit each field to its listed cases.
 */
package ra0

import oa0.ItemPayload

/** The playback/carousel screen's state. */
data class ScreenState(
    val displayConfig: DisplayConfig = DisplayConfig(),
    val expansion: ExpansionState = ExpansionState.COLLAPSED,
    val secondaryExpansion: ExpansionState = ExpansionState.COLLAPSED,
    val prompt: PromptState = PromptState.Hidden,
    val contentData: ContentData = ContentData(),
    val contentLoadState: LoadState = LoadState.Ready,
    val optionsLoadState: LoadState = LoadState.Ready,
    val cachedContentLoadState: LoadState = LoadState.Ready,
    val cachedOptionsLoadState: LoadState = LoadState.Ready,
    val connectionState: ConnectionState = ConnectionState.Online,
    val selectedId: String? = null,
    val details: String? = null,
    val content: String? = null,
    val autoPlay: Boolean = false,
    val playbackStatus: PlaybackStatus = PlaybackStatus.Paused,
    val playbackMode: PlaybackMode = PlaybackMode.Manual,
    val shouldPlay: Boolean = false,
    val isVisible: Boolean = true,
    val isInterruptible: Boolean = true
)

data class DisplayConfig(val maxVisibleItems: Int = 0)

data class ContentData(
    val selection: ItemPayload? = null,
    val options: List<ItemPayload>? = null
)

enum class ExpansionState { EXPANDED, COLLAPSED }

sealed interface PromptState {
    data object Hidden : PromptState
    data class Visible(val title: String, val message: String) : PromptState
}

sealed interface LoadState {
    data object Ready : LoadState
    data object Loading : LoadState

    /**
     * Both failures share Failure, so one is check finds any failure; Unavailable carries a reason
     * and Unexpected the thrown error, as the Unavailable and Failed actions do.
     */
    sealed interface Failure : LoadState {
        data class Unavailable(val reason: String) : Failure
        data class Unexpected(val error: Throwable) : Failure
    }
}

sealed interface ConnectionState {
    data object Online : ConnectionState
    data object Offline : ConnectionState
}

sealed interface PlaybackStatus {
    data object Playing : PlaybackStatus
    data object Paused : PlaybackStatus
    data class Locked(val isManuallyLocked: Boolean) : PlaybackStatus
    /**
     * byUser defaults to false, so Interrupted() stands for an interruption the user did not
     * cause.
     */
    data class Interrupted(val byUser: Boolean = false) : PlaybackStatus
}

sealed interface PlaybackMode {
    data object Manual : PlaybackMode
    data object Auto : PlaybackMode
}
