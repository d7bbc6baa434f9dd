/*
 * Turns device orientation into a two-value offset each frame and feeds parallax images to the
 * renderer. frameAction, stored on filterHolder, reads the shared rotation matrix under the sensor
 * lock and picks an axis pair by mode. Within one second of lastActiveTime it low-pass filters
 * that pair before passing it to filterHolder's listener. dispatchImage pushes an image through
 * renderCallbacks in a fixed order, and each callback forwards to GlParallaxController's handlers
 * by casting this.
 */
package parallax.render

import android.hardware.SensorManager
import com.zalrara.parallax.image.feature.parallax.model.ParallaxImage
import sensor.FilterState
import sensor.SensorSource
import ui.parallax.ParallaxCallbacks

abstract class ParallaxController(
    internal val sensorSource: SensorSource,
) {
    internal val filterHolder = FilterHolder(0)
    /**
     * onImage clears the sensor and filter state, so smoothing for a new image starts fresh.
     */
    private val renderCallbacks = ParallaxCallbacks(
        onImage = { image ->
            sensorSource.reset()
            filterState.startNanos = 0f
            filterState.lastNanos = 0f
            filterState.count = 0
            filterState.alpha = 0f

            @Suppress("UNCHECKED_CAST")
            (this as GlParallaxController).imageHandler(image)
        },
        onFirstBitmap = { index, bitmap ->
            @Suppress("UNCHECKED_CAST")
            (this as GlParallaxController).layerBitmapHandler(index, bitmap)
        },
        onSecondBitmap = { index, bitmap ->
            @Suppress("UNCHECKED_CAST")
            (this as GlParallaxController).maskBitmapHandler(index, bitmap)
        },
        onFinished = {
            @Suppress("UNCHECKED_CAST")
            (this as GlParallaxController).readyHandler()
        },
    )

    internal val filterState = FilterState()
    internal var lastActiveTime = 0L

    init {
        filterHolder.frameAction = {
            val raw = FloatArray(3)

            // The orientation stays at zero while the sensors are not registered
            synchronized(sensorSource.lock) {
                if (sensorSource.listening) {
                    // getOrientation fills azimuth, pitch and roll in radians; only pitch and roll
                    // feed the result below.
                    SensorManager.getOrientation(sensorSource.rotationMatrix, raw)
                    raw[0] = sensorSource.normalizeAngle(raw[0])
                    raw[1] = sensorSource.normalizeAngle(raw[1])
                    raw[2] = sensorSource.normalizeAngle(raw[2])
                }
            }

            val result = when (filterHolder.mode) {
                // Mode 1 gives (roll, pitch); mode 0 and any other value give (pitch, roll).
                0 -> floatArrayOf(raw[1], raw[2])
                1 -> floatArrayOf(raw[2], raw[1])
                else -> floatArrayOf(raw[1], raw[2])
            }

            filterHolder.listener?.let { listener ->
                val now = System.currentTimeMillis()

                // Output is unfiltered once more than 1000 ms have passed since lastActiveTime, or
                // whenever the sensor source is disabled.
                if (now > lastActiveTime + 1000 || !sensorSource.enabled) {
                    listener.invoke(result)
                    return@let
                } else {
                    if (filterState.startNanos == 0f) filterState.startNanos =
                        System.nanoTime()
                            .toFloat()
                    filterState.lastNanos =
                        (System.nanoTime()).toFloat()
                    System.arraycopy(
                        result,
                        0,
                        filterState.input,
                        0,
                        result.size
                    )
                    val dt =
                        (filterState.lastNanos - filterState.startNanos) * 1E-9f
                    val sampleRate =
                        filterState.count / dt
                    // Five samples over 0.1 s give a rate of 50 and alpha = 0.1/0.12 ≈ 0.83, so
                    // each update keeps about 83% of the old value. Filtering starts only once
                    // count passes 5, when count and dt are both non-zero.
                    filterState.alpha = 0.1f / (1 / sampleRate + 0.1f)
                    if (++filterState.count > 5) for (i in 0..1) filterState.filtered[i] =
                        filterState.alpha * filterState.filtered[i] + (1 - filterState.alpha) * filterState.input[i]
                    // A fresh array, so the listener cannot change the filter's stored values.
                    val filteredResult = FloatArray(3)
                    System.arraycopy(
                        filterState.filtered,
                        0,
                        filteredResult,
                        0,
                        filterState.filtered.size
                    )
                    listener.invoke(filteredResult)
                }
            }
        }
        lastActiveTime = System.currentTimeMillis()
    }

    /**
     * Runs synchronously on the caller's thread in this order: reset, every layer bitmap, masks
     * only for layers that have one, then onFinished, so the renderer is marked ready only after
     * all bitmaps are stored.
     */
    fun dispatchImage(image: ParallaxImage) {
        val cb = renderCallbacks
        cb.onImage(image)
        image.layers.forEach { cb.onFirstBitmap(it.index, it.bitmap) }
        image.layers.forEach { layer ->
            layer.mask?.let { mask ->
                cb.onSecondBitmap(layer.index, mask.bitmap)
            }
        }

        cb.onFinished()
    }
}
