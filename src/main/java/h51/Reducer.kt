package h51

/** Turns a state and an action into the next state. */
fun interface Reducer<S, A> {
    fun reduce(state: S, action: A): S
}
