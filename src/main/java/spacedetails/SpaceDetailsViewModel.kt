package spacedetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import identifiers.SpaceId
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import spaceevents.SpaceEvent

/** The space's tabs: the event that opened the current one. */
class SpaceDetailsViewModel(val spaceId: StateFlow<SpaceId?>) : ViewModel() {
    private val opened = MutableStateFlow<SpaceEvent?>(null)

    val lastEvent: StateFlow<SpaceEvent?> get() = opened

    fun send(event: SpaceEvent) {
        opened.value = event
    }

    /** Builds the view model for a space; injected where the space's id is not known yet. */
    class AssistedFactory @Inject constructor() {
        fun create(spaceId: StateFlow<SpaceId?>) = SpaceDetailsViewModel(spaceId)
    }

    companion object {
        fun factory(assistedFactory: AssistedFactory, spaceId: StateFlow<SpaceId?>): ViewModelProvider.Factory =
            viewModelFactory { initializer { assistedFactory.create(spaceId) } }
    }
}
