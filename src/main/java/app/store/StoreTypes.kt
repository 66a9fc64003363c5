package app.store

/** An action that every store understands, such as an owner or option update. */
interface StoreAction : Action

/** Turns a shared action into a store's own action type. */
fun interface ActionMapper<in T, out R> {
    fun map(action: T): R
}

/** A store's rule: the next state for a state and an action; states and actions of any store. */
fun interface Reducer {
    fun reduce(state: Any, action: Any): Any
}

/** Runs after the reducers, with the new state; it may dispatch further actions to the store. */
fun interface Middleware {
    fun process(store: Store<*>, state: Any, action: Any)
}

/** The app's options state; app.options names it too. */
typealias OptionsBase = app.options.OptionsBase
