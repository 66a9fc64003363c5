/*
 * A stream section's state and the actions it accepts. The stream is null until set. The load,
 * paging and navigation states each start at Idle or None.
 */
package app.stream.state

import app.content.model.StreamItem
import app.store.Action
import app.store.PagingState
import app.stream.model.Stream

/**
 * loadState and pagingState are separate fields, so a Loaded stream can still hold a paging Error.
 */
data class StreamSectionState(
    val stream: Stream? = null,
    val loadState: StreamLoadState = StreamLoadState.Idle,
    val pagingState: PagingState = PagingState.Idle,
    val navigationState: StreamNavigation = StreamNavigation.None
)

sealed interface StreamLoadState {
    data object Idle : StreamLoadState
    data object Loading : StreamLoadState
    data object Loaded : StreamLoadState
    data class Error(val error: Throwable) : StreamLoadState
}

sealed interface StreamNavigation {
    data object None : StreamNavigation
    data class ToList(val listId: String) : StreamNavigation
    data class ToStream(val streamId: String) : StreamNavigation
}

/**
 * The section actions implement Action, so Store.dispatch accepts them.
 */
sealed interface StreamSectionAction : Action {
    data class OpenContent(val item: StreamItem.Content) : StreamSectionAction
    data object Expand : StreamSectionAction
    data class OpenStream(val stream: Stream) : StreamSectionAction
}
