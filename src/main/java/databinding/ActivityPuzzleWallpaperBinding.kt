/*
 * Binds the puzzle wallpaper layout: the canvas frame, the puzzle and result images, and the save
 * button, under a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ActivityPuzzleWallpaperBinding(
    private val rootView: LinearLayout,
    val puzzleCanvas: FrameLayout,
    val ivPuzzle: ImageView,
    val ivResult: ImageView,
    val btnSave: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * When attaching, inflate returns the parent, so the binding takes the parent's last child
         * as its root; parent must then be non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityPuzzleWallpaperBinding =
            bind(inflater.inflate(R.layout.activity_puzzle_wallpaper, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * A root that is not a LinearLayout, or a missing id, throws here before any field is set.
         */
        fun bind(view: View): ActivityPuzzleWallpaperBinding = ActivityPuzzleWallpaperBinding(
            view as LinearLayout,
            puzzleCanvas = view.findViewById(R.id.puzzleCanvas)!!,
            ivPuzzle = view.findViewById(R.id.ivPuzzle)!!,
            ivResult = view.findViewById(R.id.ivResult)!!,
            btnSave = view.findViewById(R.id.btnSave)!!,
        )
    }
}
