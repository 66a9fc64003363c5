/*
 * Checks SensorOrientationDataSourceImpl against a shadow accelerometer. Each collector first gets
 * 0. A tilt then emits a value only when the orientation changes. The sensor listener is removed
 * once the last collector stops.
 */
package com.calvinor.android.features.video.data

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class SensorOrientationDataSourceImplTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val sensors = shadowOf(context.getSystemService(SensorManager::class.java))
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    /**
     * Sends one reading with the given x and y and a z of 0 to every listener registered with the
     * shadow sensor manager.
     */
    private fun tilt(x: Float, y: Float) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, y, 0f)).build())
    }

    @Test
    fun emitsZeroThenEachNewOrientationAndStopsWithTheLastCollector() = runBlocking {
        // The accelerometer is registered before the source is built, so canDetectOrientation sees
        // it.
        sensors.addSensor(accelerometer)
        val source = SensorOrientationDataSourceImpl(context = context)
        assertTrue(source.canDetectOrientation())

        val seen = java.util.concurrent.CopyOnWriteArrayList<Int>()
        // Both collectors run on Dispatchers.Default, which leaves the runBlocking thread free to
        // poll and send sensor events.
        val short = async(Dispatchers.Default) { source.detectOrientation().first() }
        val long = async(Dispatchers.Default) { source.detectOrientation().take(3).toList(seen) }
        assertEquals(0, short.await())
        // Polls every 5 ms for up to 5 s and never fails itself; the assertion that follows
        // reports a timeout.
        fun waitFor(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 5000
            while (!done() && System.currentTimeMillis() < deadline) Thread.sleep(5)
        }
        waitFor { seen == listOf(0) }
        assertEquals(1, sensors.listeners.size)
        tilt(-9.8f, 0f)
        waitFor { seen == listOf(0, 90) }
        // A repeated x of -9.8 gives 90 again and is not emitted, so take(3) completes only on the
        // 270 from x 9.8.
        tilt(-9.8f, 0f)
        tilt(9.8f, 0f)
        assertEquals(listOf(0, 90, 270), long.await())
        // take(3) cancels collection, and the listener is unregistered after that, so the test
        // waits for the list to empty.
        waitFor { sensors.listeners.isEmpty() }
        assertEquals(0, sensors.listeners.size)
    }
}
