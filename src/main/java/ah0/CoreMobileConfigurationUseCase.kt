/*
 * Keeps one process-wide core configuration: it reads null until the first invoke, and each later
 * invoke replaces the whole value.
 */
package ah0

import fm0.OwnerId
import fm0.TenantId
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The core configuration: the tenant, owner and application the app's core runs for. */
data class CoreMobileConfiguration(val tenantId: TenantId, val ownerId: OwnerId, val applicationId: String)

@Singleton
class CoreMobileConfigurationUseCase @Inject constructor() {
    /**
     * Volatile, so a reader on any thread sees the latest configuration once invoke has returned.
     */
    @Volatile
    var configuration: CoreMobileConfiguration? = null
        private set

    suspend operator fun invoke(tenantId: TenantId, ownerId: OwnerId, applicationId: String) {
        // The write happens on the Default dispatcher, and invoke suspends until it is done.
        withContext(Dispatchers.Default) {
            configuration = CoreMobileConfiguration(tenantId, ownerId, applicationId)
        }
    }
}
