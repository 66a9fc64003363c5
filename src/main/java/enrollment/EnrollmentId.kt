/*
 * Wraps an enrollment's string id in its own type, compared by value.
 */
package enrollment

data class EnrollmentId(val value: String)
