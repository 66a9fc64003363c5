package app.shared.reaction

import app.feature.FeatureManager
import app.reaction.usecase.GetAvailableReactions
import app.redux.Middleware
import app.store.Store
import kotlinx.coroutines.CoroutineScope

// The app sends no reaction action yet, so both pass the action on.

class FetchReactionsMiddleware(private val getAvailableReactions: GetAvailableReactions, private val scope: CoroutineScope) : Middleware<Any> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}

class VibrateMiddleware(private val featureManager: FeatureManager, private val scope: CoroutineScope) : Middleware<Any> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}
