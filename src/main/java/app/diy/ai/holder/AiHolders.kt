/*
 * Both holders fill a LinearLayout by hand and clear it on every bind, so a recycled row never
 * keeps old children. Taps go to the optional BgAiListener, and with no listener the buttons and
 * cells do nothing when tapped.
 */
package app.diy.ai.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.diy.ai.model.AiGroupItem
import app.diy.background.BgAiListener
import app.diy.background.holder.PictureViewHolder
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.love.R
import com.quaberia.diy.theme.res.bg.model.BgAiItem

/** The AI row: "add a picture", then one button per style. */
class AiListViewHolder(view: View, private val listener: BgAiListener?) : RecyclerView.ViewHolder(view) {
    private val row: LinearLayout = view.findViewById(R.id.llItems)!!

    fun bindData(item: BgAiItem?) {
        row.removeAllViews()
        val inflater = LayoutInflater.from(itemView.context)
        // Inflates one action button, sets its text and tap handler, and appends it, so buttons
        // appear in call order.
        fun add(text: CharSequence, onClick: () -> Unit) =
            (inflater.inflate(R.layout.item_diy_bg_action, row, false) as TextView).also {
                it.text = text
                it.setOnClickListener { onClick() }
                row.addView(it)
            }
        add(itemView.context.getString(R.string.diy_ai_add_image)) { listener?.onAddImageClick() }
        // A null item or list leaves the add button alone. Otherwise styles follow it in list
        // order.
        item?.list?.forEach { style -> add(style.featureDesc) { listener?.onAiFeatureClick(style) } }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, listener: BgAiListener?) =
            AiListViewHolder(inflater.inflate(R.layout.item_diy_bg_row, parent, false), listener)
    }
}

/** The AI backgrounds generated on this visit; the row folds away while there are none. */
class GeneratedViewHolder(view: View, private val listener: BgAiListener?) : RecyclerView.ViewHolder(view) {
    private val row: LinearLayout = view.findViewById(R.id.llItems)!!

    fun bindData(group: AiGroupItem?) {
        val items = group?.items.orEmpty()
        // Height 0 folds the row while it keeps its slot in the list, and any item restores
        // wrap_content.
        itemView.layoutParams.height = if (items.isEmpty()) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        row.removeAllViews()
        items.forEach { item ->
            val cell = PictureViewHolder(LayoutInflater.from(itemView.context).inflate(R.layout.item_diy_bg, row, false))
            cell.tvName.text = item.title
            // The local target uri is preferred, and the original url is used while there is none.
            Glide.with(cell.ivThumb).load(item.targetUri ?: item.originalUrl).into(cell.ivThumb)
            // A cell shows as loading when its flag is set or its status is 1.
            cell.bindState(item.isSelect, item.hasLoading || item.status == 1, null)
            cell.itemView.setOnClickListener { listener?.onAiBgClick(item) }
            row.addView(cell.itemView)
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, listener: BgAiListener?) =
            GeneratedViewHolder(inflater.inflate(R.layout.item_diy_bg_row, parent, false), listener)
    }
}
