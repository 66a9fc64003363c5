package spaceevents

import spacemodel.SpaceTab

sealed interface SpaceEvent {
    /** Open a tab of the space, filtered by the query if any. */
    data class Open(val spaceTab: SpaceTab, val searchQuery: String?) : SpaceEvent
}
