package extras

import android.content.Intent

object IntentExtras {

    /** The extra when it is of the given type, else null. */
    @JvmStatic
    fun <T> getExtra(intent: Intent, key: String, type: Class<T>): T? {
        @Suppress("DEPRECATION")
        val value = intent.extras?.get(key)
        return if (type.isInstance(value)) type.cast(value) else null
    }

    /** The intent-compat name of [getExtra]. */
    @JvmStatic
    fun <T> getSerializableExtra(intent: Intent, key: String, type: Class<T>): T? = getExtra(intent, key, type)
}
