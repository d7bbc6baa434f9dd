/*
 * Supplies ViewPager2 pages by delegating creation to the injected factory. The page count is the
 * size of the titles list, five, so the titles and the factory's positions must stay in step.
 */
package app.sticker.store

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ikeyboard.theme.pink.love.R

class TabPagerAdapter(
    fragment: Fragment,
    private val createFragment: (Int) -> Fragment
) : FragmentStateAdapter(fragment) {

    /**
     * Titles are resolved once at construction through the hosting fragment, which must have a
     * context at that moment.
     */
    val titles = ArrayList<String>().apply {
        add(fragment.getString(R.string.title_zallerio_no_lang))
        add(fragment.getString(R.string.title_sticker_store))
        add(fragment.getString(R.string.title_textart))
        add(fragment.getString(R.string.title_sound))
        add(fragment.getString(R.string.title_emotion_no_lang))
    }

    override fun getItemCount(): Int = titles.size

    override fun createFragment(position: Int): Fragment {
        return createFragment.invoke(position)
    }
}
