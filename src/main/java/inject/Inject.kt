package inject

/** A static factory that hands provisions to the dependency graph. */
interface ProviderFactory

object Checks {
    /** The provision, or a NullPointerException where there is none. */
    @JvmStatic
    fun <T> requireNonNullProvided(provision: T?): T =
        provision ?: throw NullPointerException("Cannot return null from a non-@Nullable provision")
}
