/*
 * Ties the dialog's view binding to its view's lifetime: it is set in onCreateView and cleared in
 * onDestroyView, and subclasses only supply inflateBinding and override the two hooks.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

/**
 * A dialog fragment whose view is a view binding. onViewCreated calls setUpAdAndListeners, then
 * initViews, so the views' drawn state (e.g. a row made unclickable) outlasts the listeners.
 */
abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {

    private var _binding: VB? = null
    /**
     * Throws NullPointerException before onCreateView or after onDestroyView; callbacks that may
     * run then should read bindingOrNull.
     */
    val binding: VB get() = _binding!!
    val bindingOrNull: VB? get() = _binding

    protected abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    protected open fun setUpAdAndListeners() {}
    protected open fun initViews() {}

    fun display(manager: FragmentManager, tag: String?) = show(manager, tag)

    /**
     * Also false before the dialog has been created.
     */
    fun isDisplayed(): Boolean = dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdAndListeners()
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment, which can outlive its view, does not hold the old view tree.
        _binding = null
    }
}
