/*
 * Binds the subscribe layout: the close text, the cards and items lists, the continue row and the
 * policy text, under a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ActivitySubscribeBinding(
    private val root: LinearLayout,
    val closeIV: TextView,
    val rvCards: RecyclerView,
    val rvItems: RecyclerView,
    val continueLayout: LinearLayout,
    val tvPolicy: TextView,
) : ViewBinding {
    /**
     * Returns the LinearLayout root typed as View, as ViewBinding declares.
     */
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_subscribe, parent, attachToParent))

        /**
         * Passed by position in constructor order (closeIV, rvCards, rvItems, continueLayout,
         * tvPolicy); each !! throws if its id is absent.
         */
        fun bind(view: View) = ActivitySubscribeBinding(
            view as LinearLayout,
            view.findViewById(R.id.closeIV)!!,
            view.findViewById(R.id.rvCards)!!,
            view.findViewById(R.id.rvItems)!!,
            view.findViewById(R.id.continueLayout)!!,
            view.findViewById(R.id.tvPolicy)!!,
        )
    }
}
