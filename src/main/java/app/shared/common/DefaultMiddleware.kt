package app.shared.common

import app.redux.Middleware
import app.store.Store

/** The first middleware of a store; it leaves every action to the others. */
class DefaultMiddleware : Middleware<Any> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}
