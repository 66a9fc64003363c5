package model

import app.session.LocalizedTextResolver

/** A group, named in several languages. */
data class NamedItem(val id: String, val names: Map<String, String>) {
    fun getName(resolver: LocalizedTextResolver): String? = resolver.resolve(names)
}

/** A list entry, named in several languages. */
data class NamedEntity(val id: String, val displayNames: Map<String, String>) {
    fun getDisplayName(resolver: LocalizedTextResolver): CharSequence? = resolver.resolve(displayNames)
}
