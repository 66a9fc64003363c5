/*
 * A stream: its id, an optional title, its content items, a display mode and maxItems.
 */
package app.stream.model

import app.content.model.StreamItem

data class Stream(
    val id: String,
    val title: StreamTitle,
    val contents: List<StreamItem.Content>,
    val displayMode: StreamDisplayMode,
    val maxItems: Int
)

data class StreamTitle(val value: String?)

enum class StreamDisplayMode { SPOTLIGHT, LIST }
