package searchfilters

import spacemodel.SearchQuery

object SearchQueryMapper {
    /** The query as the post list searches it: its text without surrounding blanks. */
    fun map(query: SearchQuery): String = query.text.trim()
}
