/*
 * Binds the diy_resource layout's header view, list and status page, all resolved under one root
 * at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.diy.theme2.DiyAiHeaderView
import com.bralerix.ui.weiget.StatusPageView
import com.ikeyboard.theme.pink.love.R

/**
 * Each requireViewById call throws IllegalArgumentException for a missing id, and the declared
 * types are enforced when the found view is assigned.
 */
class DiyResourceBinding private constructor(private val rootView: View) : ViewBinding {
    val headerView: DiyAiHeaderView = ViewCompat.requireViewById(rootView, R.id.headerView)
    val recyclerList: RecyclerView = ViewCompat.requireViewById(rootView, R.id.recyclerList)
    val statusPage: StatusPageView = ViewCompat.requireViewById(rootView, R.id.statusPage)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.diy_resource, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = DiyResourceBinding(view)
    }
}
