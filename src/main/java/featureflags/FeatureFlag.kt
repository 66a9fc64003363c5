package featureflags

/** Features that are switched on per installation; all start off. */
enum class FeatureFlag {
    SECURITY_AT_COMMUNITY_LEVEL;

    @Volatile
    var isEnabled: Boolean = false
}
