/*
 * Creates the page fragment for a ViewPager2 position on each call, serving
 * TabPagerAdapter.createFragment. Positions 0 to 4 give the list, sticker, text-art, sound and
 * text-face pages. Any other position falls back to the same page as 0.
 */
package app.sticker.store

import android.os.Bundle
import androidx.fragment.app.Fragment
import zallerio.list.ZalleRioListFragment
import sound.SoundFragment
import sticker.StickerListFragment
import textart.TextArtFragment
import textface.TextFaceFragment

object TabFragmentFactory : (Int) -> Fragment {
    override fun invoke(position: Int): Fragment {
        return when (position) {
            0 -> ZalleRioListFragment.newInstance("", "")
            1 -> StickerListFragment.newInstance(null, "customize_page_Sticker")

            2 -> TextArtFragment.newInstance("", "customize_page_textart")
            // The sound page gets an empty argument bundle.
            3 -> {
                val bundle = Bundle()
                SoundFragment().apply { arguments = bundle }
            }

            4 -> TextFaceFragment()
            else -> ZalleRioListFragment.newInstance("", "")
        }
    }
}
