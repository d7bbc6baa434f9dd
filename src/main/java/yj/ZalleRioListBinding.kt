/*
 * A plain holder that pairs a ready-built RelativeLayout root with its list and status page. It
 * finds no views itself, so callers must supply all three.
 */
package yj

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bralerix.ui.weiget.StatusPageView

/** The cool-font list page (cool_font_list_fragment): the list and its status page. */
class ZalleRioListBinding(
    private val rootView: RelativeLayout,
    val recyclerView: RecyclerView,
    val statusPage: StatusPageView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
