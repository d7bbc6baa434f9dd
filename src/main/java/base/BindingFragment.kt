package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is a view binding. onViewCreated calls initViews, observeViewModel and
 * initData; onVisibilityChanged follows resume, pause and hidden changes.
 */
abstract class BindingFragment<VB : ViewBinding> : Fragment() {

    private var _binding: VB? = null
    val binding: VB get() = _binding!!
    val bindingOrNull: VB? get() = _binding

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun getPageName(): String = javaClass.simpleName
    protected open fun initViews() {}
    protected open fun observeViewModel() {}
    protected open fun initData() {}
    protected open fun onVisibilityChanged(visible: Boolean) {}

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
        if (!isHidden) onVisibilityChanged(true)
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onVisibilityChanged(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) onVisibilityChanged(!hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
