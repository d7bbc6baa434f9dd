/*
 * Base class for tab pages that turns the visibility hint and the resume/pause lifecycle into
 * paired onShow and onHide calls. The visible flag records the last hook fired, so each hook runs
 * only when the state actually flips. Hint changes that arrive before the view exists are replayed
 * from onCreateView. Every subclass is inflated from the same layout, and its views are handed to
 * bindViews.
 */
package app.sticker.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ikeyboard.theme.pink.love.R

/**
 * Base fragment cho các tab.
 * Tự động gọi onShow/onHide dựa trên user visible + lifecycle state.
 */
abstract class LazyTabFragment : Fragment() {

    private var visible = false
    private var viewCreated = false
    private var rootView: View? = null

    protected open fun onShow() {}
    protected open fun onHide() {}

    abstract fun initData()
    abstract fun bindViews(view: View)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is built once and reused when the view is recreated, so initData runs only
        // on first creation while bindViews runs every time.
        if (rootView == null) {
            initData()
            rootView = inflater.inflate(R.layout.category_fragment_foryou, container, false)
        }
        bindViews(rootView!!)
        viewCreated = true
        // Re-assigning the hint goes back through setUserVisibleHint, now that viewCreated is
        // true, so an already visible tab gets onShow.
        if (userVisibleHint) {
            userVisibleHint = true
        }
        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists, a hint change is only recorded by super.
        if (viewCreated) {
            when {
                isVisibleToUser && !visible -> updateVisibility(true)
                !isVisibleToUser && visible -> updateVisibility(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !visible) {
            updateVisibility(true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint && visible) {
            updateVisibility(false)
        }
    }

    private fun updateVisibility(newVisible: Boolean) {
        visible = newVisible
        if (newVisible) onShow() else onHide()
    }
}
