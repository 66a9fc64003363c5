package app.owner

/** The user or community that owns a page. */
data class Owner(val id: String, val name: String)

data class OwnerState(val owner: Owner? = null)
