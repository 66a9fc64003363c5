package app.owner.middleware

import app.owner.OwnerUseCase
import app.owner.store.OwnerUpdated
import app.store.Middleware
import app.store.Store
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** From the store's first action on, hands each owner state the use case gives to the store. */
class OwnerMiddleware(private val scope: CoroutineScope, private val ownerUseCase: OwnerUseCase) : Middleware {
    private val started = AtomicBoolean(false)

    override fun process(store: Store<*>, state: Any, action: Any) {
        if (started.compareAndSet(false, true)) {
            scope.launch {
                ownerUseCase.observeOwner().collect { store.dispatch(OwnerUpdated(it)) }
            }
        }
    }
}
