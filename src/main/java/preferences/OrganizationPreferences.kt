/*
 * Keeps the chosen organization id in private shared preferences named NAME. Reads give null until
 * a value is set; the setter writes with apply, which returns before the disk write, and setting
 * null removes the key.
 */
package preferences

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The organization the user signs in to, kept on the device. */
class OrganizationPreferences @Inject constructor(@ApplicationContext context: Context) {
    private val preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    var organizationId: String?
        get() = preferences.getString(KEY_ORGANIZATION_ID, null)
        set(value) = preferences.edit().putString(KEY_ORGANIZATION_ID, value).apply()

    companion object {
        const val NAME = "organization"
        private const val KEY_ORGANIZATION_ID = "organizationId"
    }
}
