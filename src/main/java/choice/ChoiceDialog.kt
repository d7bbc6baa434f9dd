/*
 * Wires the two buttons in setUpAdAndListeners: yes reports true directly, no reports false
 * through ScreenClickListener kind 6.
 */
package choice

import android.view.LayoutInflater
import click.ScreenClickListener
import android.view.ViewGroup
import base.BaseBindingDialogFragment
import databinding.DialogChoiceBinding

/** A yes/no question; the answer goes to [listener]. */
class ChoiceDialog : BaseBindingDialogFragment<DialogChoiceBinding>() {
    @JvmField var listener: ChoiceListener? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = DialogChoiceBinding.inflate(inflater, container)

    override fun setUpAdAndListeners() {
        // listener is read on each click, so with no listener set both buttons do nothing.
        binding.btnYes.setOnClickListener { listener?.onChoice(true) }
        binding.btnNo.setOnClickListener(ScreenClickListener(this, 6))
    }
}
