package app.session

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Where background work runs; tests and callers may hand in others. */
interface AppDispatchers {
    fun io(): CoroutineDispatcher
}

object DefaultAppDispatchers : AppDispatchers {
    override fun io(): CoroutineDispatcher = Dispatchers.IO
}
