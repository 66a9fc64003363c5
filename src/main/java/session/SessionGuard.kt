package session

/** Reports a session revoked elsewhere (signed out on another device, expired) to the next screen that resumes. */
object SessionGuard {
    @Volatile
    private var revoked = false

    fun revoke() {
        revoked = true
    }

    /** Runs [onRevoked] once for a revocation. */
    fun guard(onRevoked: () -> Unit) {
        if (revoked) {
            revoked = false
            onRevoked()
        }
    }
}
