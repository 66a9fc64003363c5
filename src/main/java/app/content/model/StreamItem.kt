package app.content.model

/** An entry of a content stream. */
sealed interface StreamItem {
    data class Content(val id: String, val title: String) : StreamItem
}
