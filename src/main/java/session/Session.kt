package session

import auth.SignedInUser

/** What the comment tasks read of the signed-in session (auth.Session). */
interface Session {
    val user: SignedInUser
}
