/*
 * Stores the current tenant and owner ids in a private shared-preferences file and rebuilds them
 * as a CurrentSession.
 */
package cn

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

data class Tenant(val id: String)

data class SessionOwner(val id: String)

/** The signed-in user's tenant and owner. */
data class CurrentSession(val tenant: Tenant, val owner: SessionOwner)

/** Keeps the current session's tenant and owner on the device. */
@Singleton
class OwnerLocalDataSource @Inject constructor(@ApplicationContext context: Context) {
    private val preferences = context.getSharedPreferences("owner", Context.MODE_PRIVATE)

    fun getCurrentSession(): CurrentSession? {
        // If either id is missing the result is null, so a session comes back only after both ids
        // have been saved.
        val tenantId = preferences.getString(TENANT_ID, null) ?: return null
        val ownerId = preferences.getString(OWNER_ID, null) ?: return null
        return CurrentSession(Tenant(tenantId), SessionOwner(ownerId))
    }

    fun saveCurrentSession(tenantId: String, ownerId: String) {
        // Both ids go in one edit. apply writes to disk later but updates the in-memory values at
        // once, so a read right after sees them.
        preferences.edit().putString(TENANT_ID, tenantId).putString(OWNER_ID, ownerId).apply()
    }

    private companion object {
        const val TENANT_ID = "tenant_id"
        const val OWNER_ID = "owner_id"
    }
}
