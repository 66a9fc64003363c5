package app.shared.analytics

import app.coreevent.CoreEventUseCase
import app.event.EventUseCase
import app.redux.Middleware
import app.store.Store
import app.tracking.TrackingManager
import kotlinx.coroutines.CoroutineScope

/** Reports what a store's actions did; the app sends no action for it yet. */
class AnalyticsMiddleware(
    private val scope: CoroutineScope,
    private val eventUseCase: EventUseCase,
    private val coreEventUseCase: CoreEventUseCase,
    private val trackingManager: TrackingManager,
) : Middleware<Any> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}
