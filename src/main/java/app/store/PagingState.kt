package app.store

/** Where loading the next page of a list stands. */
sealed interface PagingState {
    data object Idle : PagingState
    data object Loading : PagingState
    data class Error(val error: Throwable) : PagingState
}
