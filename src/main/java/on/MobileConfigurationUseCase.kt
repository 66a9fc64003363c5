package on

import javax.inject.Inject
import javax.inject.Singleton

/** Which tenant, owner and application the app's mobile configuration is set up for. */
data class MobileConfiguration(val tenantId: String, val ownerId: String, val applicationId: String)

@Singleton
class MobileConfigurationUseCase @Inject constructor() {
    @Volatile
    private var current: MobileConfiguration? = null

    fun initialize(tenantId: String, ownerId: String, applicationId: String) {
        current = MobileConfiguration(tenantId, ownerId, applicationId)
    }

    /** The configuration set up last, or null before the first one. */
    fun configuration(): MobileConfiguration? = current
}
