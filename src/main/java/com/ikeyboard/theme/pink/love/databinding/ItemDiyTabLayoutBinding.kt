/*
 * Binds the tab item layout's image view and indicator view: inflate builds the layout, and bind
 * looks up both views and throws if either id is missing.
 */
package com.ikeyboard.theme.pink.love.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ItemDiyTabLayoutBinding private constructor(private val rootView: View) : ViewBinding {
    val ivCompat: AppCompatImageView = ViewCompat.requireViewById(rootView, R.id.ivCompat)
    val indicator: View = ViewCompat.requireViewById(rootView, R.id.indicator)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated without attaching so that the binding gets the layout's own root, which is then
         * added to the parent only when asked.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.item_diy_tab_layout, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ItemDiyTabLayoutBinding(view)
    }
}
