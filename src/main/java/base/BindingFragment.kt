/*
 * Gives a fragment a view binding that exists only while its view does, and a main-thread handler
 * whose pending posts are dropped with the view, so delayed work never sees a cleared binding.
 */
package base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is a view binding. onViewCreated calls initViews, observeViewModel and
 * initData; onVisibilityChanged follows resume, pause and hidden changes. Setting tabIndex asks the fragment for
 * that child tab through onTabRequested.
 */
abstract class BindingFragment<VB : ViewBinding> : Fragment() {

    private var _binding: VB? = null
    val binding: VB get() = _binding!!
    val bindingOrNull: VB? get() = _binding
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Setting it calls onTabRequested every time, even with the same value, and may happen before
     * the view exists, so overrides should use bindingOrNull. The initial -1 calls nothing.
     */
    var tabIndex: Int = -1
        set(value) {
            field = value
            onTabRequested(value)
        }

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun getPageName(): String = javaClass.simpleName
    protected open fun initViews() {}
    protected open fun observeViewModel() {}
    protected open fun initData() {}
    protected open fun onVisibilityChanged(visible: Boolean) {}
    protected open fun onTabRequested(tab: Int) {}

    fun runDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Visible means resumed and not hidden. For example, a hidden fragment that resumes gets
        // no call until it is shown, when onHiddenChanged reports true.
        if (!isHidden) onVisibilityChanged(true)
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onVisibilityChanged(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only reports while resumed, so a hide or show of a paused fragment is left to the next
        // onResume.
        if (isResumed) onVisibilityChanged(!hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        _binding = null
    }
}
