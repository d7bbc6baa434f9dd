/*
 * Binds the create-theme layout: back, save, the pager and its tabs, the preview button and
 * content frame, and the ad container are all resolved when the binding is built, so a layout
 * missing any of these ids fails there.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.ikeyboard.theme.pink.love.R

class ActivityCreateThemeBinding private constructor(private val rootView: View) : ViewBinding {
    val ivBack: ImageView = ViewCompat.requireViewById(rootView, R.id.ivBack)
    val tvSave: TextView = ViewCompat.requireViewById(rootView, R.id.tvSave)
    val viewPager: ViewPager2 = ViewCompat.requireViewById(rootView, R.id.viewPager)
    val tabLayout: TabLayout = ViewCompat.requireViewById(rootView, R.id.tabLayout)
    val fbPreview: FloatingActionButton = ViewCompat.requireViewById(rootView, R.id.fbPreview)
    val flPreviewContent: FrameLayout = ViewCompat.requireViewById(rootView, R.id.flPreviewContent)
    val adContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.adContainer)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmOverloads gives Java callers the shorter overloads for the default arguments, and the
         * inflated view is added after inflation, so the binding always wraps the new root rather
         * than the parent; a null parent leaves it detached.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_create_theme, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivityCreateThemeBinding(view)
    }
}
