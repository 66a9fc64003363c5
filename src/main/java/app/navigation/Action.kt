package app.navigation

/** A navigation request, dispatched to a store like any other action. */
typealias Action = app.store.Action
