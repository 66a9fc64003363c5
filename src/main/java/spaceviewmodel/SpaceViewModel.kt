/*
 * Reduces SpaceDetailsAction into a SpaceState flow and derives a separate flow of the space id.
 * Init replaces the whole state, while Reload keeps tab and ratio; both add one to loads. After
 * each action the id flow is set from the identifier, null when it is not an Id.
 */
package spaceviewmodel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import identifiers.SpaceId
import identifiers.SpaceIdentifier
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import spaceactions.SpaceDetailsAction
import spacemodel.SpaceTab

/** Which space is shown, on which tab, and how often it was loaded. */
data class SpaceState(
    val organizationId: String? = null,
    val spaceIdentifier: SpaceIdentifier? = null,
    val spaceTab: SpaceTab = SpaceTab.Homepage,
    val ratio: Float = 1f,
    val loads: Int = 0
)

@HiltViewModel
class SpaceViewModel @Inject constructor() : ViewModel() {
    private val state = MutableStateFlow(SpaceState())
    private val spaceId = MutableStateFlow<SpaceId?>(null)

    fun state(): StateFlow<SpaceState> = state

    /** The space's id, once known (a slug names none). */
    fun spaceId(): StateFlow<SpaceId?> = spaceId

    fun dispatch(action: SpaceDetailsAction) {
        val current = state.value
        state.value = when (action) {
            is SpaceDetailsAction.Init -> SpaceState(action.organizationId, action.spaceIdentifier, action.spaceTab, action.ratio, current.loads + 1)
            is SpaceDetailsAction.Reload -> current.copy(organizationId = action.organizationId, spaceIdentifier = action.spaceIdentifier, loads = current.loads + 1)
        }
        // Example: an Init with SpaceIdentifier.Id sets the id; a later Reload with any other
        // identifier sets it back to null.
        spaceId.value = (state.value.spaceIdentifier as? SpaceIdentifier.Id)?.spaceId
    }
}
