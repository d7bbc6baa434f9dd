/*
 * Wraps a layer and forwards every call to it, so subclasses can add behaviour around one layer.
 * Geometry and transforms are final and always go to the wrapped layer. Only isActive,
 * isInteractive and draw can be overridden, which is how wrappers stack drawing.
 */
package sticker

import android.graphics.Canvas
import layer.Layer2

open class LayerDelegate(val delegate: Layer2) : Layer2 {
    // interactivity is read once from the wrapped layer
    val interactive: Boolean = delegate.isInteractive()

    final override val points: FloatArray
        get() = delegate.points

    final override fun pan(dx: Float, dy: Float) {
        delegate.pan(dx, dy)
    }

    final override fun setScale(scale: Float) {
        delegate.setScale(scale)
    }

    final override fun setSize(width: Int, height: Int) {
        delegate.setSize(width, height)
    }

    override val isActive: Boolean
        get() = delegate.isActive

    override fun isInteractive(): Boolean {
        return interactive
    }

    final override fun rotate(delta: Float, centerX: Float, centerY: Float) {
        delegate.rotate(delta, centerX, centerY)
    }

    override fun draw(canvas: Canvas) {
        delegate.draw(canvas)
    }
}
