/*
 * Holds the generated bitmap and an unlocked flag as fields visible to Java; buildTrackSpec makes
 * a new spec for the puzzle edit page, recording both flags as "true" or "false" strings.
 */
package puzzle

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralerix.plugin.track.TrackSpec

/** The puzzle wallpaper being made: its generated image and whether generating is unlocked. */
class PuzzleWallpaperViewModel : ViewModel() {
    @JvmField
    val generatedImage = MutableLiveData<Bitmap>()

    @JvmField
    var isUnlocked = false

    fun buildTrackSpec(generated: Boolean) = TrackSpec().apply {
        pageName = "puzzle_edit_page"
        putExtra("generated", generated.toString())
        putExtra("unlocked", isUnlocked.toString())
    }
}
