/*
 * A binding dialog fragment whose close button is wired to ScreenClickListener; the binding is
 * inflated with the container as parent.
 */
package prompt

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseBindingDialogFragment
import click.ScreenClickListener
import databinding.PromptBinding

/** The home screen's prompt; its close button dismisses it (ScreenClickListener case 10). */
class PromptDialog : BaseBindingDialogFragment<PromptBinding>() {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = PromptBinding.inflate(inflater, container)

    override fun initViews() {
        binding.btnClose.setOnClickListener(ScreenClickListener(this, 10))
    }
}
