/*
 * A sync mode with a single choice, DEFAULT.
 */
package app.modes

enum class SyncMode {
    DEFAULT
}
