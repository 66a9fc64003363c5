package app.feed.reducer

import app.feed.store.FeedAction
import app.feed.store.FeedState
import app.feed.store.WebLinkAction
import app.redux.Reducer

// The feed's own reducers. Those whose actions the app does not send yet pass the state on.

fun insetsReducer(): Reducer<FeedState> = Reducer { state, _ -> state }

fun listPropagationReducer(): Reducer<FeedState> = Reducer { state, _ -> state }

fun flowPropagationReducer(): Reducer<FeedState> = Reducer { state, _ -> state }

/** A web link with its route becomes the link the screen opens. */
fun postReducer(): Reducer<FeedState> = Reducer { state, action ->
    val route = (action as? WebLinkAction)?.platformWebLink
    if (route != null) (state as FeedState).copy(editedPost = FeedAction.OpenWebLinkAction(route, action.url)) else state
}

fun filterReducer(): Reducer<FeedState> = Reducer { state, _ -> state }

fun mediaReducer(): Reducer<FeedState> = Reducer { state, _ -> state }

fun errorReducer(): Reducer<FeedState> = Reducer { state, _ -> state }

fun voteReducer(): Reducer<FeedState> = Reducer { state, _ -> state }

fun reportPostReducer(): Reducer<FeedState> = Reducer { state, _ -> state }

fun removeMediaReducer(): Reducer<FeedState> = Reducer { state, _ -> state }

fun showPostReducer(): Reducer<FeedState> = Reducer { state, _ -> state }
