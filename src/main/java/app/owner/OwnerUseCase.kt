package app.owner

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The owner (user or community) whose pages the app shows now. */
@Singleton
class OwnerUseCase @Inject constructor() {
    private val ownerState = MutableStateFlow(OwnerState())

    fun observeOwner(): StateFlow<OwnerState> = ownerState

    fun updateOwner(owner: Owner?) {
        ownerState.value = OwnerState(owner)
    }
}
