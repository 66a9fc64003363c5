/*
 * Keeps an AppStore for the lifetime of a ViewModel, exposes the store's state as LiveData, and
 * forwards commands to the store.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.client.ClientFactory
import app.intent.AppStore
import app.intent.Command
import app.livedata.StoreLiveData
import app.monitoring.Monitor
import app.owner.OwnerUseCase
import app.session.DispatcherProvider
import java.util.concurrent.Executor

internal class CommandViewModel(
    linkResolver: ClientFactory,
    apiClient: ApiClient,
    ownerUseCase: OwnerUseCase,
    dispatcherProvider: DispatcherProvider,
    monitor: Monitor,
    executor: Executor,
) : ViewModel() {

    /**
     * Built on viewModelScope, so the scope handed to the store is cancelled when the ViewModel is
     * cleared.
     */
    private val store = AppStore(
        linkResolver,
        viewModelScope,
        ownerUseCase,
        apiClient,
        dispatcherProvider,
        monitor,
        executor,
    )


    /**
     * Wraps the same store instance that dispatch sends commands to; the element type is left as a
     * star projection.
     */
    val state: LiveData<*> = StoreLiveData(store)

    fun dispatch(command: Command) {
        store.dispatch(command)
    }
}
