package cursorfilter

/** A flag column's stored value. */
enum class FilterValue(val value: Int) {
    ENABLED(1),
}
