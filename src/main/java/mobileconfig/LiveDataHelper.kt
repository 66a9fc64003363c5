package mobileconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import on.MobileConfiguration

object LiveDataHelper {

    /** The configuration's first module of the given type, or null, each time the configuration changes. */
    fun <T : Any> liveDataOf(type: Class<T>, configuration: Flow<MobileConfiguration?>): LiveData<T?> =
        configuration.map { it?.modules?.firstNotNullOfOrNull { module -> type.takeIf { t -> t.isInstance(module) }?.cast(module) } }
            .asLiveData()
}
