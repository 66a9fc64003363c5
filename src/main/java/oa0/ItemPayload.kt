/*
 * Carousel items all have an id and content; Detailed adds a details string, Simple has none.
 */
package oa0

/** An item of the playback carousel. */
sealed interface ItemPayload {
    val id: String
    val content: String

    data class Simple(override val id: String, override val content: String) : ItemPayload

    data class Detailed(
        override val id: String,
        override val content: String,
        val details: String
    ) : ItemPayload
}
