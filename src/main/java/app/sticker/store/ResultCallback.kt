/*
 * Receives one AudioPlayer result through its single onResult callback.
 */
package app.sticker.store

import xi.AudioPlayer

internal interface ResultCallback {
    fun onResult(result: AudioPlayer)
}
