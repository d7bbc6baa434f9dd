/*
 * Detects shakes by dividing each event's three axes by Earth gravity, combining them into a
 * g-force and comparing that with 2.3 g.
 */
package app.motion

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeListener : SensorEventListener {
	override fun onSensorChanged(event: SensorEvent) {
		val callback = callback
		if (callback != null) {
			val gX = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
			val gY = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
			val gZ = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()

			// gForce will be close to 1 when there is no movement.
			val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
			// For example, (0, 0, 9.81) gives 1.0, which is not a shake, while (20, 15, 9.81)
			// gives about 2.74 and fires onShake; every event above the threshold fires again.
			if (gForce > SHAKE_THRESHOLD_GRAVITY) {
				callback.onShake()
			}
		}
	}

	override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
		// Ignored
	}

	var callback: ShakeCallback? = null

	interface ShakeCallback {
		fun onShake()
	}

	companion object {
		private const val SHAKE_THRESHOLD_GRAVITY = 2.3
	}
}
