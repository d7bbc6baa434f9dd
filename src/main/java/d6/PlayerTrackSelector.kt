package d6

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters

/** A player's track-selection parameters. */
class PlayerTrackSelector(val parameters: TrackSelectionParameters) {
    fun buildUpon() = Builder(parameters.buildUpon())

    class Builder(private val builder: TrackSelectionParameters.Builder) {
        fun clearOverridesOfType(trackType: Int) = apply { builder.clearOverridesOfType(trackType) }

        /** Text tracks are picked again by their flags, forced ones aside. */
        fun resetTextSelectionFlags() = apply { builder.setIgnoredTextSelectionFlags(C.SELECTION_FLAG_FORCED.inv()) }

        fun build() = PlayerTrackSelector(builder.build())
    }
}
