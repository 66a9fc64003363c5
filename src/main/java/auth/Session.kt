package auth

import app.user.User

/** The organization a user is signed in to. */
data class Organization(val id: String)

/** A signed-in user in their organization. */
data class Session(val user: User, val organization: Organization)
