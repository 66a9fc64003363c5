package redux

/** The file explorer's name for the app's reducer type. */
typealias Reducer<S, A> = h51.Reducer<S, A>
