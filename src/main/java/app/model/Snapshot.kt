package app.model

import model.NamedEntity
import model.NamedItem

/** What the server holds for a subscription at one time. */
data class Snapshot(
    val groupItems: List<NamedItem> = emptyList(),
    val listItems: List<NamedEntity> = emptyList()
)
