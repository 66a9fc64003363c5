package app.session

object SafeCall {

    /** The block's result, or null when it throws. */
    inline fun <T> orNull(block: () -> T): T? =
        try {
            block()
        } catch (e: Exception) {
            null
        }
}
