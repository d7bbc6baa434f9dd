/*
 * Binds a bottom sheet's view to a view binding that exists only between onCreateView and
 * onDestroyView; subclasses supply createViewBinding and override whichever hooks they need.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet whose view is a view binding. onViewCreated calls applyArguments, bindViews,
 * setupListeners and observeData.
 */
abstract class BaseBottomSheetFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    private var _binding: VB? = null
    /**
     * Throws NullPointerException outside that window; use bindingOrNull from code that may run
     * late, such as delayed callbacks.
     */
    val binding: VB get() = _binding!!
    val bindingOrNull: VB? get() = _binding

    protected abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    protected open fun applyArguments() {}
    protected open fun bindViews() {}
    protected open fun setupListeners() {}
    protected open fun observeData() {}

    fun showSheet(manager: FragmentManager, tag: String?) = show(manager, tag)

    /**
     * False both before the sheet's dialog is created and after it is dismissed.
     */
    fun isSheetShowing(): Boolean = dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // applyArguments runs first, so anything it stores from the arguments is ready for
        // bindViews and the listeners.
        applyArguments()
        bindViews()
        setupListeners()
        observeData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
