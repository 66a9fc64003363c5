package spacemodel

import java.io.Serializable

/** What the user filters a space's posts by. */
data class SearchQuery(val text: String) : Serializable
