/*
 * Binds the fragment_sticker_store layout's more and subscribe icons, its TabLayout and its
 * ViewPager2 to one root. All four are resolved when the binding is constructed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ikeyboard.theme.pink.love.R

/**
 * Each lookup uses requireViewById, so an absent id throws IllegalArgumentException and no field
 * is ever null.
 */
class FragmentStickerStoreBinding private constructor(private val rootView: View) : ViewBinding {
    val appMore: ImageView = ViewCompat.requireViewById(rootView, R.id.appMore)
    val ivSubscribe: ImageView = ViewCompat.requireViewById(rootView, R.id.ivSubscribe)
    val tabLayout: TabLayout = ViewCompat.requireViewById(rootView, R.id.tabLayout)
    val viewPager2: ViewPager2 = ViewCompat.requireViewById(rootView, R.id.viewPager2)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentStickerStoreBinding =
            bind(inflater.inflate(R.layout.fragment_sticker_store, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = FragmentStickerStoreBinding(view)
    }
}
