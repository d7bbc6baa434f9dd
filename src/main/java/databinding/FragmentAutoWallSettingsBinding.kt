/*
 * Gives typed access to the fragment_auto_wall_settings views: two icons, interval-time and
 * specific-time labels with their choice rows, a start label and an ad container. inflate builds
 * the tree and picks out the layout root, and bind resolves each id and calls the constructor.
 * Every lookup happens once, when the binding is created.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

/**
 * The constructor stores only views already resolved by bind. The root is private and exposed
 * through getRoot as a LinearLayout.
 */
class FragmentAutoWallSettingsBinding(
    private val rootView: LinearLayout,
    val ivPhoneUnlock: ImageView,
    val ivDoubleTab: ImageView,
    val tvIntervalTime: TextView,
    val tvSpecificTime: TextView,
    val llIntervalTimeChoice: LinearLayout,
    val llSpecificTimeChoice: LinearLayout,
    val tvStart: TextView,
    val adContainer: FrameLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With attachToParent true, inflate returns the parent, so the last child is taken as the
         * new root. For instance, a parent holding 1 child holds 2 afterwards, and index 1 is
         * bound. parent!! makes a null parent throw in that case.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentAutoWallSettingsBinding =
            bind(inflater.inflate(R.layout.fragment_auto_wall_settings, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Named arguments tie each id to its parameter. !! turns an absent id into
         * NullPointerException, and the cast rejects a non-LinearLayout root.
         */
        fun bind(view: View): FragmentAutoWallSettingsBinding = FragmentAutoWallSettingsBinding(
            view as LinearLayout,
            ivPhoneUnlock = view.findViewById(R.id.ivPhoneUnlock)!!,
            ivDoubleTab = view.findViewById(R.id.ivDoubleTab)!!,
            tvIntervalTime = view.findViewById(R.id.tvIntervalTime)!!,
            tvSpecificTime = view.findViewById(R.id.tvSpecificTime)!!,
            llIntervalTimeChoice = view.findViewById(R.id.llIntervalTimeChoice)!!,
            llSpecificTimeChoice = view.findViewById(R.id.llSpecificTimeChoice)!!,
            tvStart = view.findViewById(R.id.tvStart)!!,
            adContainer = view.findViewById(R.id.adContainer)!!,
        )
    }
}
