package app.owner.store

import app.owner.OwnerState
import app.store.StoreAction

/** A store state that carries the current owner. */
interface OwnerStateHolder {
    val ownerState: OwnerState?

    fun withOwnerState(ownerState: OwnerState?): OwnerStateHolder
}

/** The owner use case gave a new owner state. */
data class OwnerUpdated(val ownerState: OwnerState) : StoreAction
