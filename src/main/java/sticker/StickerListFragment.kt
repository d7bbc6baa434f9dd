/*
 * Creates the sticker store page with its title. newInstance stores a possibly null category key
 * and the page name in the fragment's arguments.
 */
package sticker

import androidx.core.os.bundleOf
import app.sticker.store.StorePageFragment
import com.ikeyboard.theme.pink.love.R

/** The store's sticker page. */
class StickerListFragment : StorePageFragment(R.string.title_sticker_store) {
    companion object {
        fun newInstance(categoryKey: String?, pageName: String) = StickerListFragment().apply {
            arguments = bundleOf("extra_category_key" to categoryKey, "page_name" to pageName)
        }
    }
}
