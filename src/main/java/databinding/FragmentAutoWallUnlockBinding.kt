/*
 * Binds the fragment_auto_wall_unlock layout, exposing a RecyclerView of wallpapers, a selection
 * tip row with its text, a start label and an ad container. inflate and bind resolve every id once
 * and build the binding from them.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class FragmentAutoWallUnlockBinding(
    private val rootView: LinearLayout,
    val rvWall: RecyclerView,
    val llSelectTip: LinearLayout,
    val tvSelectTip: TextView,
    val tvStart: TextView,
    val adContainer: FrameLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflating attached returns the parent, so the parent's last child is bound instead. That
         * requires a non-null parent, or parent!! throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentAutoWallUnlockBinding =
            bind(inflater.inflate(R.layout.fragment_auto_wall_unlock, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * An absent id throws NullPointerException, and a root that is not a LinearLayout throws
         * ClassCastException.
         */
        fun bind(view: View): FragmentAutoWallUnlockBinding = FragmentAutoWallUnlockBinding(
            view as LinearLayout,
            rvWall = view.findViewById(R.id.rvWall)!!,
            llSelectTip = view.findViewById(R.id.llSelectTip)!!,
            tvSelectTip = view.findViewById(R.id.tvSelectTip)!!,
            tvStart = view.findViewById(R.id.tvStart)!!,
            adContainer = view.findViewById(R.id.adContainer)!!,
        )
    }
}
