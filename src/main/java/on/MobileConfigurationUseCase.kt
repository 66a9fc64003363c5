package on

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Which tenant, owner and application the app's mobile configuration is set up for, and its modules. */
data class MobileConfiguration(
    val tenantId: String,
    val ownerId: String,
    val applicationId: String,
    val modules: List<Any> = emptyList()
)

@Singleton
class MobileConfigurationUseCase @Inject constructor() {
    private val current = MutableStateFlow<MobileConfiguration?>(null)

    fun initialize(tenantId: String, ownerId: String, applicationId: String) {
        current.value = MobileConfiguration(tenantId, ownerId, applicationId)
    }

    /** The configuration set up last (null before the first one), as it changes. */
    fun configuration(): StateFlow<MobileConfiguration?> = current
}
