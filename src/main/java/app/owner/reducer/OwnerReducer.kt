/*
 * Puts an OwnerUpdated action's owner state into owner-holding states, and passes all others
 * through unchanged.
 */
package app.owner.reducer

import app.owner.store.OwnerStateHolder
import app.owner.store.OwnerUpdated
import app.store.Reducer

fun createOwnerReducer() = Reducer { state, action ->
    if (state is OwnerStateHolder && action is OwnerUpdated) state.withOwnerState(action.ownerState) else state
}
