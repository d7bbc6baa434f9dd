package prompt

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseBindingDialogFragment
import com.applovin.impl.mediation.debugger.ui.a.m_2
import databinding.PromptBinding

/** The home screen's prompt; its close button dismisses it (m_2 case 10). */
class PromptDialog : BaseBindingDialogFragment<PromptBinding>() {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = PromptBinding.inflate(inflater, container)

    override fun initViews() {
        binding.btnClose.setOnClickListener(m_2(this, 10))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
