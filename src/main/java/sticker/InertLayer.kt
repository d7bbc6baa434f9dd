/*
 * Wraps a layer so it reports itself as neither active nor interactive.
 */
package sticker

import layer.Layer2

class InertLayer(layer: Layer2) : LayerDelegate(layer) {

    override val isActive: Boolean
        get() = false

    override fun isInteractive(): Boolean {
        return false
    }

}
