/*
 * Wraps the layout_auto_wall_loading layout, a FrameLayout with no child fields.
 * ItemAutoWallAllBinding and ItemAutoWallPopSelectedBinding bind their included progressLoading
 * view through it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class LayoutAutoWallLoadingBinding(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The attach case reads back the parent's last child, since inflate then returns the
         * parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): LayoutAutoWallLoadingBinding =
            bind(inflater.inflate(R.layout.layout_auto_wall_loading, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Only checks that the view is a FrameLayout; no ids are looked up, so any FrameLayout
         * passes.
         */
        fun bind(view: View): LayoutAutoWallLoadingBinding = LayoutAutoWallLoadingBinding(
            view as FrameLayout,
        )
    }
}
