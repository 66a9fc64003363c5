/*
 * Builds the store for the intent flow on top of BaseStore, typed to AppIntentState and
 * AppIntentAction. The primary constructor accepts every reducer, middleware and side-effect
 * handler directly. The secondary one wires the standard set from app services: owner and options
 * handling in the shared lists, plus intent data, navigation and remote handling in this store's
 * own lists. BaseStore decides how these lists are applied.
 */
package app.intent

import app.api.ApiClient
import app.client.ClientFactory
import app.config.middleware.OptionsMiddleware
import app.config.reducer.createOptionsReducer
import app.intent.middleware.IntentDataMiddleware
import app.intent.middleware.NavigationMiddleware
import app.intent.middleware.RemoteMiddleware
import app.intent.reducer.createIntentReducer
import app.intent.reducer.createNavigationReducer
import app.monitoring.Monitor
import app.owner.middleware.OwnerMiddleware
import app.owner.reducer.createOwnerReducer
import app.session.DispatcherProvider
import app.store.Action
import app.store.BaseStore
import app.store.Middleware
import app.store.Reducer
import app.owner.OwnerUseCase
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * Takes all collaborators as given, so a caller can supply its own initial state, executor or
 * handler lists instead of the defaults.
 */
internal class AppStore(
        initialState: AppIntentState,
        override val executor: Executor,
        override val sideEffectHandler: ((Action) -> AppIntentAction)?,
        override val sharedReducers: List<Reducer>,
        override val reducers: List<Reducer>,
    override val sharedMiddlewares: List<Middleware>,
        override val middlewares: List<Middleware>
) : BaseStore<AppIntentState, AppIntentAction>(initialState) {

    /**
     * Starts from an empty AppIntentState and wraps any incoming Action in StoreAction. The scope
     * is shared by the owner and remote middlewares, and linkResolver only feeds
     * OptionsMiddleware.
     */
    constructor(
            linkResolver: ClientFactory,
            scope: CoroutineScope,
            ownerUseCase: OwnerUseCase,
            apiClient: ApiClient,
            dispatcherProvider: DispatcherProvider,
            monitor: Monitor,
            executor: Executor
    ) : this(
            initialState = AppIntentState(),
            executor = executor,
            sideEffectHandler = { action ->
                StoreAction(action)
            },
            sharedReducers = listOf(
                    createOwnerReducer(),
                    createOptionsReducer()
            ),
            reducers = listOf(
                    createIntentReducer(),
                    createNavigationReducer()
            ),
            sharedMiddlewares = listOf(
                    OwnerMiddleware(scope, ownerUseCase),
                    OptionsMiddleware(linkResolver)
            ),
            middlewares = listOf(
                    IntentDataMiddleware(),
                    NavigationMiddleware(),
                    RemoteMiddleware(
                            scope,
                            apiClient,
                            dispatcherProvider,
                            monitor
                    )
            )
    )
}
