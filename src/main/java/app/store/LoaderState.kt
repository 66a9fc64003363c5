package app.store

/** Where a store's loading stands. */
sealed interface LoaderState {
    data object Idle : LoaderState
}
