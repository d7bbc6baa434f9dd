/*
 * A ViewPager2 adapter whose page count is the size of the titles list. factory builds each page's
 * fragment by position, and getPageTitle reads the same list, so titles and factory must agree on
 * positions.
 */
package xm

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The keyboard home's pages, one per title, each made by [factory]. */
class HomePagerAdapter(host: Fragment, private val titles: List<String>, private val factory: (Int) -> Fragment) :
    FragmentStateAdapter(host) {
    override fun getItemCount() = titles.size

    override fun createFragment(position: Int) = factory(position)

    fun getPageTitle(position: Int): CharSequence = titles[position]
}
