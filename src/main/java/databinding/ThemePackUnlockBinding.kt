/*
 * Binds the fragment_ralvetra_unlock screen: the rv_pack list, dismiss and finish views, two arrow
 * views, the unlock and lock groups, an ad container, action views and two progress blocks. Every
 * field is looked up with requireViewById as the binding is built, so the layout must carry all
 * the ids.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ThemePackUnlockBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * rvPack is typed RecyclerView, so the view under rv_pack has to be one.
     */
    val rvPack: RecyclerView = ViewCompat.requireViewById(rootView, R.id.rv_pack)
    val viewDismiss: View = ViewCompat.requireViewById(rootView, R.id.view_dismiss)
    val viewDismissFinish: View = ViewCompat.requireViewById(rootView, R.id.view_dismiss_finish)
    val flUnlock: View = ViewCompat.requireViewById(rootView, R.id.fl_unlock)
    val tvFindMore: View = ViewCompat.requireViewById(rootView, R.id.tv_find_more)
    val tvApply: View = ViewCompat.requireViewById(rootView, R.id.tv_apply)
    val ivArrowDown: View = ViewCompat.requireViewById(rootView, R.id.iv_arrow_down)
    val ivArrowDownFinish: View = ViewCompat.requireViewById(rootView, R.id.iv_arrow_down_finish)
    /**
     * applyProgressBar and progressBar are separate PackProgressBinding instances over different
     * included blocks. Both hold a bar under progress and text under text, so the same inner ids
     * appear twice and are told apart only by their outer ids.
     */
    val applyProgressBar = PackProgressBinding.bind(ViewCompat.requireViewById(rootView, R.id.apply_progress_bar))
    val container: View = ViewCompat.requireViewById(rootView, R.id.container)
    val unlockGroup: View = ViewCompat.requireViewById(rootView, R.id.unlock_group)
    val lockGroup: View = ViewCompat.requireViewById(rootView, R.id.lock_group)
    /**
     * adContainer is the only container here typed as a ViewGroup (FrameLayout), so it is the only
     * one a caller can add children to without a cast.
     */
    val adContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.ad_container)
    val btnUnlock: View = ViewCompat.requireViewById(rootView, R.id.btn_unlock)
    /**
     * Searched from the root, so progress_bar must be a different view from apply_progress_bar
     * above.
     */
    val progressBar = PackProgressBinding.bind(ViewCompat.requireViewById(rootView, R.id.progress_bar))

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates unattached so bind always wraps the screen root, then adds the root to parent
         * when asked.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ThemePackUnlockBinding =
            bind(inflater.inflate(R.layout.fragment_ralvetra_unlock, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ThemePackUnlockBinding(view)
    }
}
