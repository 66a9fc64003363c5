package app.store

/** What a store receives. */
interface Action

/** A state holder that screens read and send actions to. */
interface Store<S> {
    val state: S

    fun dispatch(action: Action)
}
