/*
 * Makes a subclass's view binding the activity's content and then runs its setup hooks, all within
 * onCreate; the binding is never cleared afterwards.
 */
package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * An activity whose content is a view binding. onCreate calls the hooks in this order:
 * handleIntent, applyStatusBar, initView, observeViewModel, initData.
 */
abstract class BindingActivity<VB : ViewBinding> : AppCompatActivity() {

    private var _binding: VB? = null
    val binding: VB get() = _binding!!
    val bindingOrNull: VB? get() = _binding

    protected abstract fun createBinding(): VB

    /**
     * Open, so a subclass can report a fixed name instead of its class name.
     */
    open fun getPageName(): String = javaClass.simpleName
    protected open fun handleIntent() {}
    protected open fun applyStatusBar() {}
    protected open fun initView() {}
    protected open fun observeViewModel() {}
    protected open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created after super.onCreate and set as content before any hook, so every hook can use
        // binding.
        _binding = createBinding()
        setContentView(binding.root)
        handleIntent()
        applyStatusBar()
        initView()
        observeViewModel()
        initData()
    }
}
