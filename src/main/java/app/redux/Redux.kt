package app.redux

/** A store's reducer, named with the state of the store it serves. */
fun interface Reducer<S> : app.store.Reducer

/** A store's middleware, named with the state of the store it serves. */
fun interface Middleware<in S> : app.store.Middleware

typealias ActionMapper<T, R> = app.store.ActionMapper<T, R>
