/*
 * newInstance builds this page with the category key and page name stored as fragment arguments
 * under extra_category_key and page_name.
 */
package textart

import androidx.core.os.bundleOf
import app.sticker.store.StorePageFragment
import com.ikeyboard.theme.pink.love.R

/** The store's text-art page. */
class TextArtFragment : StorePageFragment(R.string.title_textart) {
    companion object {
        fun newInstance(categoryKey: String, pageName: String) = TextArtFragment().apply {
            arguments = bundleOf("extra_category_key" to categoryKey, "page_name" to pageName)
        }
    }
}
