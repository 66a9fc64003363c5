package app.shared.broadcast

import app.owner.OwnerUseCase
import app.redux.Middleware
import app.store.Store
import kotlinx.coroutines.CoroutineScope

/** Shares a store's changes with the owner's other screens; the app sends no action for it yet. */
class BroadcastChannelMiddleware(private val scope: CoroutineScope, private val ownerUseCase: OwnerUseCase) : Middleware<Any> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}
