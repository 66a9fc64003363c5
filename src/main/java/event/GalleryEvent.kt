/*
 * Two gallery events, back pressed and navigate up, each a single object without data.
 */
package event

sealed interface GalleryEvent {
    data object BackPressed : GalleryEvent
    data object NavigateUp : GalleryEvent
}
