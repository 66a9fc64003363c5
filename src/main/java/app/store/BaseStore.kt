package app.store

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/**
 * The screen stores' base: each dispatch runs on [executor]; the shared reducers and middlewares
 * see the action as dispatched, the store's own ones see it mapped to the store's action type
 * ([environment] maps shared StoreActions, [sideEffectHandler] maps every action).
 */
abstract class BaseStore<S : Any, A : Any>(initialState: S) : Store<S> {
    abstract val executor: Executor
    open val environment: ActionMapper<StoreAction, A>? = null
    open val sideEffectHandler: ((Action) -> A)? = null
    abstract val sharedReducers: List<Reducer>
    abstract val reducers: List<Reducer>
    abstract val sharedMiddlewares: List<Middleware>
    abstract val middlewares: List<Middleware>

    @Volatile
    final override var state: S = initialState
        private set

    private val listeners = CopyOnWriteArrayList<(S) -> Unit>()

    fun subscribe(listener: (S) -> Unit) {
        listeners += listener
    }

    fun unsubscribe(listener: (S) -> Unit) {
        listeners -= listener
    }

    override fun dispatch(action: Action) {
        executor.execute {
            val mapper = environment
            val own: Any = when {
                mapper != null && action is StoreAction -> mapper.map(action)
                else -> sideEffectHandler?.invoke(action) ?: action
            }
            var next: Any = state
            sharedReducers.forEach { next = it.reduce(next, action) }
            reducers.forEach { next = it.reduce(next, own) }
            @Suppress("UNCHECKED_CAST")
            state = next as S
            listeners.forEach { it(state) }
            sharedMiddlewares.forEach { it.process(this, state, action) }
            middlewares.forEach { it.process(this, state, own) }
        }
    }
}
