/*
 * A thin wrapper that reports whether its MediaPlayer is playing and stops it.
 */
package xi

import android.media.MediaPlayer

/** A sound being played for a preview. */
class AudioPlayer(private val player: MediaPlayer) {
    fun isPlaying() = player.isPlaying

    fun stop() = player.stop()
}
