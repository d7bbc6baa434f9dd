/*
 * Shows the message from the key_message argument in a bound dialog; a missing argument leaves the
 * text empty.
 */
package tips

import android.view.LayoutInflater
import click.ScreenClickListener
import android.view.ViewGroup
import base.BaseBindingDialogFragment
import databinding.DialogTipsBinding

/** A short tip with an OK button that closes it. */
class TipsDialog : BaseBindingDialogFragment<DialogTipsBinding>() {

    /**
     * attachToParent is false, so the root comes back unattached, as a fragment's view must be.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogTipsBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.tvMessage.text = arguments?.getString("key_message")
        binding.btnOk.setOnClickListener(ScreenClickListener(this, 14))
    }
}
