/*
 * Wraps the popup_auto_wall_time layout, a FrameLayout root holding the rvTime list. inflate
 * creates it and bind resolves the list.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class PopupAutoWallTimeBinding(
    private val rootView: FrameLayout,
    val rvTime: RecyclerView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * With attachToParent true, the popup root is read back as the parent's last child,
         * because inflate returns the parent; a null parent throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): PopupAutoWallTimeBinding =
            bind(inflater.inflate(R.layout.popup_auto_wall_time, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Throws if the root is not a FrameLayout or rvTime is absent.
         */
        fun bind(view: View): PopupAutoWallTimeBinding = PopupAutoWallTimeBinding(
            view as FrameLayout,
            rvTime = view.findViewById(R.id.rvTime)!!,
        )
    }
}
