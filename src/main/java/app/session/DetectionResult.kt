package app.session

/** What a [ValueProvider] detected: the value, or null when nothing was found. */
data class DetectionResult(val value: Any?)
