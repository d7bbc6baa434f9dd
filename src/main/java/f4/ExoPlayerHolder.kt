package f4

import com.google.android.exoplayer2.Player
import d6.PlayerTrackSelector

/** The player of a control view, with its track selection. */
class ExoPlayerHolder(private val player: Player) {
    fun isCommandAvailable(command: Int) = player.isCommandAvailable(command)

    fun getTrackSelector() = PlayerTrackSelector(player.trackSelectionParameters)

    fun setTrackSelector(selector: PlayerTrackSelector) {
        player.trackSelectionParameters = selector.parameters
    }
}
