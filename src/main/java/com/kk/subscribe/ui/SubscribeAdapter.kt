/*
 * Two adapters for the subscribe page. SubscribeAdapter replaces its whole list in setItems. It
 * shows ProductConfig items with the product layout (view type 1) and everything else with the
 * header layout (type 0). Selection is single choice: a click sets isSelect on the product objects
 * themselves and redraws every row. SubscribeCardAdapter shows each card's drawable and redraws
 * whenever cards is replaced.
 */
package com.kk.subscribe.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.Item
import com.ikeyboard.theme.pink.love.R
import com.kk.subscribe.ui.model.ProductConfig
import com.kk.subscribe.ui.model.SubscribeCard

// The subscribe page's list: a header, then the products; a click selects that product.
class SubscribeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<Item>()

    fun setItems(list: List<Item>) {
        items.clear()
        items.addAll(list)
        // The full redraw is needed because the whole list can change at once.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is ProductConfig) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 1) R.layout.item_subscribe_product else R.layout.item_subscribe_header
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows that are not products, such as headers, keep their inflated layout unbound.
        val product = items[position] as? ProductConfig ?: return
        // The !! throws if the product layout lacks tvTitle or tvPrice.
        holder.itemView.findViewById<TextView>(R.id.tvTitle)!!.text = product.title
        holder.itemView.findViewById<TextView>(R.id.tvPrice)!!.text = product.price
        holder.itemView.isSelected = product.isSelect
        holder.itemView.setOnClickListener {
            // The identity check selects exactly the clicked object, even when another product
            // equals it field for field. items holds the same objects the caller passed in, so the
            // caller sees the new isSelect values too.
            items.filterIsInstance<ProductConfig>().forEach { it.isSelect = it === product }
            notifyDataSetChanged()
        }
    }
}

class SubscribeCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var cards: List<SubscribeCard> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_subscribe_card, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ImageView).setImageDrawable(cards[position].drawable)
    }
}
