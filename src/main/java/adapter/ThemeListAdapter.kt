/*
 * Binds a mixed list into one RecyclerView row and tells the cards apart by their runtime type.
 * ActionItem cards show an icon on a colour or drawable background and run their own action.
 * KeyboardThemeItem cards show a Glide-loaded preview and the theme name. The open hooks let a
 * subclass react to taps, and each hook runs alongside the card's own behaviour.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.LatinIME
import com.bralerix.menu.model.ActionItem
import com.bralerix.menu.model.KeyboardThemeItem
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.love.R
import theme.PlayerManager
import theme.Theme

/**
 * A horizontal theme row of the keyboard menu: action cards (the leading one and the trailing "more") and theme
 * cards. A theme card applies its theme.
 */
open class ThemeListAdapter(@JvmField val items: List<*>, @JvmField val ime: LatinIME?) :
    RecyclerView.Adapter<ThemeListAdapter.CardHolder>() {

    open fun onActionClicked() {}

    open fun onMoreClicked() {}

    open fun onThemeClicked(theme: Theme) {}

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_menu_theme, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val item = items[position]
        // Both card kinds share one layout and view type, so each branch sets the card background,
        // icon and name and overwrites what a recycled holder of the other kind showed.
        if (item is ActionItem) {
            // backgroundIsColor decides whether background is a colour resource, resolved through
            // the context, or a drawable resource.
            if (item.backgroundIsColor) holder.card.setBackgroundColor(holder.itemView.context.getColor(item.background))
            else holder.card.setBackgroundResource(item.background)
            holder.icon.setImageResource(item.icon)
            holder.name.text = null
            holder.itemView.setOnClickListener {
                // The position is read at tap time, not at bind time, so a moved card is judged by
                // where it stands now. Only position 0 takes the action hook and any other action
                // card takes the more hook. The hook runs before the item's own action.
                if (holder.bindingAdapterPosition == 0) onActionClicked() else onMoreClicked()
                item.action.run()
            }
        } else if (item is KeyboardThemeItem) {
            holder.card.setBackgroundResource(R.drawable.img_card_bg)
            // Glide ties the request to the icon view, so a recycled holder's new load replaces
            // the old one.
            Glide.with(holder.icon).load(item.theme.preview).into(holder.icon)
            holder.name.text = item.theme.name
            holder.itemView.setOnClickListener {
                // The theme goes to the apply checker first, and only then does the subclass hook
                // learn which theme was tapped.
                PlayerManager.ThemeApplyChecker.INSTANCE.apply(item.theme)
                onThemeClicked(item.theme)
            }
        }
    }

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertions fail as soon as the holder is created if the layout lacks any of
         * these ids.
         */
        val card: View = view.findViewById<View>(R.id.card)!!
        val icon: ImageView = view.findViewById<ImageView>(R.id.icon)!!
        val name: TextView = view.findViewById<TextView>(R.id.name)!!
    }
}
