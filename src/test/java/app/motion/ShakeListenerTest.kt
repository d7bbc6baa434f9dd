/*
 * Feeds four fake accelerometer readings to ShakeListener through Robolectric's SensorManager
 * shadow and counts onShake callbacks. The listener is registered like any SensorEventListener, so
 * events reach it only through the shadow's sendSensorEventToListeners.
 */
package app.motion

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ShakeListenerTest {
    @Test
    fun onlyAccelerationOverThresholdCallsOnShake() {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(SensorManager::class.java)!!
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        var shakes = 0
        val listener = ShakeListener().apply { callback = object : ShakeListener.ShakeCallback { override fun onShake() { shakes++ } } }
        manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME)
        val g = SensorManager.GRAVITY_EARTH
        // The readings have magnitudes of 1g (at rest on z), 2.2g, about 2.45g (the root of 6,
        // times g) and 3g, and exactly two callbacks must result.
        for (values in listOf(floatArrayOf(0f, 0f, g), floatArrayOf(2.2f * g, 0f, 0f), floatArrayOf(2f * g, g, g), floatArrayOf(0f, 3f * g, 0f))) {
            shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build())
        }
        assertEquals(2, shakes)
    }
}
