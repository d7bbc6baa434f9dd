/*
 * Runs the parallax scene on a GLSurfaceView. GlRenderer is set once as the view's renderer. The
 * parent's image callbacks reach it through four handler objects, which reset the renderer, store
 * layer and mask bitmaps by index, and finally mark it ready. pause and resume unregister or
 * register the sensors and pause or resume the view. release queues GL cleanup on the render
 * thread before pausing.
 */
package parallax.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.zalrara.parallax.image.feature.parallax.model.ParallaxImage
import gl.GlRenderer
import sensor.SensorSource

class GlParallaxController(
    private val glView: GLSurfaceView,
    sensorSource: SensorSource,
    context: Context
) : ParallaxController(sensorSource) {

    /**
     * Shares the parent's filterHolder, whose frameAction produces the sensor offsets.
     */
    private val renderer =
        GlRenderer(context, filterHolder)

    class ImageLoadedHandler(private val controller: GlParallaxController) :
        (ParallaxImage) -> Unit {
        override fun invoke(image: ParallaxImage) {
            with(controller.renderer) {
                clearTextures()
                clearState()
                // Not ready until onFinished has delivered every layer bitmap.
                imageReady = false
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                // Channels are scaled to 0..1, so #FF8000 gives 1.0, about 0.502 and 0.0.
                val color = Color.parseColor(image.backgroundColor)
                backgroundColor = floatArrayOf(
                    Color.red(color) / 255f,
                    Color.green(color) / 255f,
                    Color.blue(color) / 255f
                )
                layers = image.layers
            }
        }
    }

    class LayerBitmapHandler(private val controller: GlParallaxController) :
        (Int, Bitmap) -> Unit {
        override fun invoke(index: Int, bitmap: Bitmap) {
            with(controller.renderer) {
                // Locks the collection itself, so index writes are serialized with any other code
                // that locks the same object.
                synchronized(layerBitmaps) {
                    layerBitmaps[index] = bitmap
                }
            }
        }
    }

    class MaskBitmapHandler(private val controller: GlParallaxController) :
        (Int, Bitmap) -> Unit {
        override fun invoke(index: Int, bitmap: Bitmap) {
            with(controller.renderer) {
                synchronized(maskBitmaps) {
                    maskBitmaps[index] = bitmap
                }
            }
        }
    }

    class ReadyHandler(private val controller: GlParallaxController) : () -> Unit {
        override fun invoke() {
            // Set last, by dispatchImage, after every layer and mask bitmap has been stored.
            controller.renderer.imageReady = true
        }
    }

    /**
     * Each is created once per controller. The parent's callbacks reach them by casting this, and
     * they run only from dispatchImage, after construction has finished.
     */
    internal val imageHandler = ImageLoadedHandler(this)
    internal val layerBitmapHandler = LayerBitmapHandler(this)
    internal val maskBitmapHandler = MaskBitmapHandler(this)
    internal val readyHandler = ReadyHandler(this)

    init {
        // GLSurfaceView accepts setRenderer only once, so this renderer serves the whole
        // controller.
        glView.setRenderer(renderer)
    }

    fun release() {
        // Textures and the program are deleted on the GL thread, queued before pausing so its
        // context is still current; pausing then unregisters the sensors and pauses the view.
        glView.queueEvent {
            with(renderer) {
                clearTextures()
                GLES20.glDeleteProgram(program)
                clearState()
            }
        }
        pause()
    }

    fun pause() {
        for (sensor in sensorSource.sensors) {
            sensorSource.sensorManager.unregisterListener(sensorSource, sensor)
        }
        sensorSource.listening = false
        sensorSource.reset()
        // Zeroing the filter makes it warm up again for more than five samples after the next
        // resume.
        filterState.startNanos = 0f
        filterState.lastNanos = 0f
        filterState.count = 0
        filterState.alpha = 0f
        renderer.offset = floatArrayOf(0f, 0f)
        glView.onPause()
    }

    fun resume() {
        // Resetting lastActiveTime means frameAction smooths offsets for the next second only;
        // after that, raw values pass through.
        lastActiveTime = System.currentTimeMillis()
        for (sensor in sensorSource.sensors) {
            sensorSource.sensorManager.registerListener(
                sensorSource,
                sensor,
                SensorManager.SENSOR_DELAY_GAME
            )
        }
        sensorSource.listening = true
        glView.onResume()
    }
}
