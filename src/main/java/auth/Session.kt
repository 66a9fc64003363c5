package auth

/** The organization a user is signed in to. */
data class Organization(val id: String)

/** A signed-in user: their id, and the intranet instance they belong to. */
data class SignedInUser(val id: String, val instanceId: String)

/** A signed-in user in their organization. */
data class Session(override val user: SignedInUser, val organization: Organization) : session.Session

/** Gives the signed-in session, null while nobody is signed in. */
interface SessionProvider {
    fun getSession(): session.Session?
}
