/*
 * Serves as the click function of unlock items. It switches the detail activity's tab only when
 * the fragment sits in a RalveTraDetailActivity, and it always refreshes the pack items
 * afterwards.
 */
package theme.pack.unlock

import com.bralerix.data.model.pack.RalveTraUnlockItem
import com.bralerix.ui.themes.group.detail.RalveTraDetailActivity

/** A part tapped in the unlock panel opens its tab. */
class UnlockItemCallback(private val fragment: RalveTraUnlockFragment) : (RalveTraUnlockItem) -> Unit {
    override fun invoke(item: RalveTraUnlockItem) {
        (fragment.activity as? RalveTraDetailActivity)?.selectPart(item.type)
        fragment.refreshPackItems()
    }
}
