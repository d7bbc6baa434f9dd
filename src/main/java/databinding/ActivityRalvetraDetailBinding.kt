/*
 * Binds a detail layout with snake_case ids: back and title texts, a StatusView, the tab layout
 * and pager, and a banner frame, all resolved when the binding is constructed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ikeyboard.theme.pink.love.R
import widget.StatusView

class ActivityRalvetraDetailBinding private constructor(private val rootView: View) : ViewBinding {
    val ivBack: TextView = ViewCompat.requireViewById(rootView, R.id.iv_back)
    val tvTitle: TextView = ViewCompat.requireViewById(rootView, R.id.tv_title)
    val statusView: StatusView = ViewCompat.requireViewById(rootView, R.id.status_view)
    val tabLayout: TabLayout = ViewCompat.requireViewById(rootView, R.id.tab_layout)
    val viewPager: ViewPager2 = ViewCompat.requireViewById(rootView, R.id.view_pager)
    val bannerContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.banner_container)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with attach set to false and adds the view afterwards, which keeps the parent's
         * layout params while always returning the inflated root; a null parent leaves it
         * unattached.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityRalvetraDetailBinding =
            bind(inflater.inflate(R.layout.activity_ralvetra_detail, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivityRalvetraDetailBinding(view)
    }
}
