package model

/** A comment's documents as the screens show them. */
object DocumentModel {
    data class Item(val id: String, val name: String?, val description: String?)
}
