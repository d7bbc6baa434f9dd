/*
 * Configures each tab for a TabLayoutMediator from the store fragment's pager, taking its title
 * from the TabPagerAdapter and its icon by comparing the position with the pager's current item.
 */
package app.sticker.store

import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ikeyboard.theme.pink.love.R

/** Makes a store tab: its title and its icon, the selected one for the pager's current page. */
internal class TabConfigurator(private val fragment: StickerStoreFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val pager = fragment.binding.viewPager2
        tab.setCustomView(R.layout.item_store_tab)
        // The cast requires a TabPagerAdapter with a title for each position.
        tab.text = (pager.adapter as TabPagerAdapter).titles[position]
        val icon = if (position == pager.currentItem) StickerStoreFragment.tabIconSelected(position) else StickerStoreFragment.tabIconNormal(position)
        tab.customView!!.findViewById<ImageView>(R.id.tabIcon)!!.setImageResource(icon)
    }
}
