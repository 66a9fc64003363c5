package app.intent.middleware

import app.api.ApiClient
import app.config.middleware.ResolveOption
import app.intent.Command
import app.intent.StoreAction
import app.monitoring.Monitor
import app.session.DispatcherProvider
import app.store.Middleware
import app.store.Store
import kotlinx.coroutines.CoroutineScope

/** Asks for an incoming intent's data url to be resolved and applied. */
internal class IntentDataMiddleware : Middleware {
    override fun process(store: Store<*>, state: Any, action: Any) {
        val command = (action as? StoreAction)?.action
        if (command is Command.HandleIntent && command.dataUrl != null) {
            store.dispatch(ResolveOption(command.dataUrl))
        }
    }
}

/** No navigation action exists yet: actions pass unchanged. */
internal class NavigationMiddleware : Middleware {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}

/** No remote action exists yet: actions pass unchanged. */
internal class RemoteMiddleware(
    private val scope: CoroutineScope,
    private val apiClient: ApiClient,
    private val dispatcherProvider: DispatcherProvider,
    private val monitor: Monitor
) : Middleware {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}
