package state

import event.GalleryEvent

sealed interface GalleryState {
    data object Loading : GalleryState
    data object Content : GalleryState

    /** The gallery closes, because of the given event. */
    data class Close(val by: GalleryEvent) : GalleryState
}
