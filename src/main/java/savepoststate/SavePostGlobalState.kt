package savepoststate

sealed interface SavePostGlobalState {
    /** The post is being written. */
    data object Edit : SavePostGlobalState

    /** The screen closes. */
    data object Exit : SavePostGlobalState
}
