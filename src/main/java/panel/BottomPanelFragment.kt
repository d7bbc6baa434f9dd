/*
 * A binding fragment whose close button is wired to ScreenClickListener with case 16, and which
 * removes itself from its parent fragment manager.
 */
package panel

import android.view.LayoutInflater
import click.ScreenClickListener
import android.view.ViewGroup
import base.BindingFragment
import databinding.FragmentBottomPanelBinding

/** A panel shown over the bottom of its page until it is dismissed. */
open class BottomPanelFragment : BindingFragment<FragmentBottomPanelBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentBottomPanelBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.ivClose.setOnClickListener(ScreenClickListener(this, 16))
    }

    /**
     * Commits allowing state loss, so removal also works after state is saved, where a plain
     * commit would throw.
     */
    fun dismissPanel() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
