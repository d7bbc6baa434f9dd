/*
 * Defines the RecyclerView holders of the DIY background picker: a section title, a photo or
 * camera action cell, and picture cells for downloadable backgrounds and for the current theme.
 * Each holder is made through its companion create, which inflates its layout without attaching it
 * to the parent, and is filled by bindData. The two picture holders share PictureViewHolder, whose
 * bindState switches the selection frame, the spinner and the lock tag.
 */
package app.diy.background.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.love.R
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BackgroundCurrentThemeItem
import com.quaberia.diy.theme.res.bg.model.BackgroundTitle
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.zalrara.kikaguide.moduleBussiness.Lock

/**
 * The title layout's root is the TextView itself; a null item sets a null text.
 */
class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bindData(item: BackgroundTitle?) {
        (itemView as TextView).text = item?.title
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            TitleViewHolder(inflater.inflate(R.layout.item_diy_bg_title, parent, false))
    }
}

/** The photo (gallery) or camera cell. */
class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Type 1 shows the camera label; any other type, or a null item, shows the photo label.
     */
    fun bindData(item: BackgroundActionItem?) {
        (itemView as TextView).setText(if (item?.type == 1) R.string.diy_bg_camera else R.string.diy_bg_photo)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            ActionViewHolder(inflater.inflate(R.layout.item_diy_bg_action, parent, false))
    }
}

/** A picture cell: its thumbnail, a frame when selected, a spinner while it downloads and a tag when locked. */
open class PictureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val ivThumb: ImageView = view.findViewById(R.id.ivThumb)!!
    val tvName: TextView = view.findViewById(R.id.tvName)!!

    /**
     * Each call looks the three views up again, and the !! makes a layout without one of these ids
     * throw.
     */
    fun bindState(selected: Boolean, loading: Boolean, lock: Lock?) {
        itemView.findViewById<View>(R.id.vSelected)!!.isVisible = selected
        itemView.findViewById<View>(R.id.pbLoading)!!.isVisible = loading
        // A null lock counts as LOCK_NONE and hides the tag; every other lock type shows it.
        itemView.findViewById<View>(R.id.tvLock)!!.isVisible = (lock?.type ?: Lock.LOCK_NONE) != Lock.LOCK_NONE
    }
}

class BgItemViewHolder(view: View) : PictureViewHolder(view) {
    fun bindData(item: DiyBackgroundItem?) {
        // A null item returns before any view is touched.
        item ?: return
        tvName.text = item.title
        // Glide ties the request to ivThumb, so a recycled cell's earlier load is replaced; the
        // placeholder colour shows until the thumbnail arrives.
        Glide.with(ivThumb).load(item.diyContent.thumbURL).placeholder(R.color.diy_ai_holder_color).into(ivThumb)
        bindState(item.hasSelect, item.hasLoading, item.lock)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            BgItemViewHolder(inflater.inflate(R.layout.item_diy_bg, parent, false))
    }
}

/**
 * Uses the same layout as BgItemViewHolder but always shows a fixed label and never a lock tag.
 */
class CurrentThemeViewHolder(view: View) : PictureViewHolder(view) {
    fun bindData(item: BackgroundCurrentThemeItem?) {
        item ?: return
        tvName.setText(R.string.diy_bg_current_theme)
        Glide.with(ivThumb).load(item.uri).placeholder(R.color.diy_ai_holder_color).into(ivThumb)
        bindState(item.hasSelect, item.hasLoading, null)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            CurrentThemeViewHolder(inflater.inflate(R.layout.item_diy_bg, parent, false))
    }
}
