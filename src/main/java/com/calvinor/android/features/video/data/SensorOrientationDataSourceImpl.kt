/*
 * Shares one device orientation sensor among any number of coroutine collectors. Each call to
 * detectOrientation turns the OrientationEventListener on and records the caller's
 * coroutine-context hash in listenerState. The listener writes raw degree readings into a single
 * StateFlow, and every returned flow reads from that StateFlow. When a flow completes, its hash is
 * removed, and the sensor is turned off once the list is empty.
 */
package com.calvinor.android.features.video.data

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import androidx.annotation.Keep
import app.session.AppDispatchers
import app.session.DefaultAppDispatchers
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

@Keep
class SensorOrientationDataSourceImpl(
    private val dispatchers: AppDispatchers = DefaultAppDispatchers,
    private val context: Context,
) {

    // Hash codes of the coroutine contexts currently collecting the orientation; guarded by itself
    private val listenerState = mutableListOf<Int>()
    /**
     * Latest reading from the listener. It starts at 0 before any sensor callback arrives, so a
     * new collector first sees 0 or the last value reported.
     */
    private val internalOrientation = MutableStateFlow(0)

    /**
     * One listener instance serves all collectors, and enable/disable on it are only called while
     * holding listenerState.
     */
    private val orientationListener = object : OrientationEventListener(
        context,
        SensorManager.SENSOR_DELAY_NORMAL,
    ) {

        override fun onOrientationChanged(orientation: Int) {
            // Plain overwrite with no lock, because MutableStateFlow.value is thread-safe and
            // equal values do not notify collectors again.
            internalOrientation.value = orientation
        }
    }

    fun canDetectOrientation(): Boolean {
        return orientationListener.canDetectOrientation()
    }

    suspend fun detectOrientation(): Flow<Int> {
        // The hash is the only key for this caller. Two calls from the same context add the same
        // number twice, and each completion removes one occurrence.
        val workerId = coroutineContext.hashCode()

        synchronized(listenerState) {
            // The sensor is enabled when this method is called, not when the returned flow is
            // first collected, and it is enabled again on every call.
            orientationListener.enable()
            listenerState.add(workerId)
        }

        return flow {
            internalOrientation.collect { emit(it) }
        }
            .distinctUntilChanged()
            .onCompletion {
                synchronized(listenerState) {
                    listenerState.remove(workerId)
                    // The sensor is only stopped once no collector is left
                    if (listenerState.size == 0) {
                        // This check and the add in the earlier block share the lock, so a
                        // concurrent detectOrientation cannot be left with a disabled sensor
                        // between the remove and the disable.
                        orientationListener.disable()
                    }
                }
            }
            .flowOn(dispatchers.io())
    }
}
