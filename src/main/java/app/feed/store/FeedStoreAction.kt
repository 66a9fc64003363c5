package app.feed.store

import app.store.Action

/** What the feed store's own reducers and middlewares act on. */
internal interface FeedStoreAction : Action
