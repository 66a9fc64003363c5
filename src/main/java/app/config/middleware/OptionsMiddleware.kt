package app.config.middleware

import app.client.ClientFactory
import app.deeplink.DeepLinkRoute
import app.store.Middleware
import app.store.Store
import app.store.StoreAction

/** A url to resolve into a route and apply as an option. */
data class ResolveOption(val url: String) : StoreAction

internal data class OptionResolved(val url: String, val route: DeepLinkRoute?) : StoreAction

/** Resolves each requested url through the ClientFactory; a url that names no route keeps a null one. */
internal class OptionsMiddleware(private val linkResolver: ClientFactory) : Middleware {
    override fun process(store: Store<*>, state: Any, action: Any) {
        if (action is ResolveOption) {
            store.dispatch(OptionResolved(action.url, linkResolver.resolve(action.url)))
        }
    }
}
