/*
 * Wraps a micro app's string id in its own type, compared by value.
 */
package microapp

data class MicroAppId(val value: String)
