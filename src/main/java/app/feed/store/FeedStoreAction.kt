package app.feed.store

import app.store.Action
import app.store.StoreAction

/** What the feed store's own reducers and middlewares act on. */
interface FeedStoreAction : Action

/** A shared store action as it reaches the feed's own reducers and middlewares. */
data class WrappedStoreAction(val action: StoreAction) : FeedStoreAction
