package choice

import android.view.LayoutInflater
import com.applovin.impl.mediation.debugger.ui.a.m_2
import android.view.ViewGroup
import base.BaseBindingDialogFragment
import databinding.DialogChoiceBinding

/** A yes/no question; the answer goes to [listener]. */
class ChoiceDialog : BaseBindingDialogFragment<DialogChoiceBinding>() {
    @JvmField var listener: ChoiceListener? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = DialogChoiceBinding.inflate(inflater, container)

    override fun setUpAdAndListeners() {
        binding.btnYes.setOnClickListener { listener?.onChoice(true) }
        binding.btnNo.setOnClickListener(m_2(this, 6))
    }

    companion object
}
