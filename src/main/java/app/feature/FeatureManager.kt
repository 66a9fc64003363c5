package app.feature

/** Which features the platform turns on. */
interface FeatureManager
