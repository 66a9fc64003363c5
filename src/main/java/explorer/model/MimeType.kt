/*
 * Immutable MIME type built only through parseOrNull. It splits the text at slashes into a
 * lowercased type and subtype, and keeps the raw text as value and as toString.
 */
package explorer.model

import app.session.SafeCall

class MimeType private constructor(
    val value: String,
    val type: String,
    val subtype: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as MimeType

        // Equality compares the raw value, so case counts: "Text/Plain" and "text/plain" are not
        // equal. Equal values give an equal type and subtype, so hashCode agrees with equals.
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + subtype.hashCode()
        return result
    }

    override fun toString(): String {
        return value
    }

    companion object {

        fun parseOrNull(value: String?): MimeType? {
            return when {
                value != null -> SafeCall.orNull {
                    parse(value)
                }
                else -> null
            }
        }

        private fun parse(value: String): MimeType {
            // Destructuring needs at least two parts, so text without a slash throws here. For
            // "a/b/c", only a and b are kept.
            val (type, subtype) = value
                .lowercase()
                .split("/")

            return MimeType(
                value = value,
                type = type,
                subtype = subtype
            )
        }
    }
}
