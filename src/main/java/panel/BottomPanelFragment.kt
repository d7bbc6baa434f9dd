package panel

import android.view.LayoutInflater
import com.applovin.impl.mediation.debugger.ui.a.m_2
import android.view.ViewGroup
import base.BindingFragment
import databinding.FragmentBottomPanelBinding

/** A panel shown over the bottom of its page until it is dismissed. */
open class BottomPanelFragment : BindingFragment<FragmentBottomPanelBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentBottomPanelBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.ivClose.setOnClickListener(m_2(this, 16))
    }

    fun dismissPanel() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
