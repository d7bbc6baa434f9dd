/*
 * Shows the finished theme's picture and attaches a ScreenClickListener built with 4 to the save
 * button. The theme is loaded from CustomThemeStore only while the activity-scoped view model
 * holds none. A recreated fragment, or another fragment of the same activity, therefore reuses the
 * loaded instance instead of reading the store again.
 */
package com.quaberia.diy.theme.complete

import android.view.LayoutInflater
import click.ScreenClickListener
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import base.BindingFragment
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import databinding.FragmentDiyCompleteBinding
import store.CustomThemeStore

/** The finished DIY theme, handed on by the editor under "key_custom_theme", with its save button. */
class DiyCompleteFragment : BindingFragment<FragmentDiyCompleteBinding>() {
    val viewModel: DiyCompleteViewModel by activityViewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDiyCompleteBinding.inflate(inflater, container)

    override fun initViews() {
        if (viewModel.completeTheme == null) {
            viewModel.completeTheme = CustomThemeStore.load<DiyCompleteTheme>("key_custom_theme", null, false)
        }
        // With no theme loaded, the preview gets a null bitmap and stays empty.
        binding.ivPreview.setImageBitmap(viewModel.completeTheme?.imageBitmap)
        binding.btnSave.setOnClickListener(ScreenClickListener(this, 4))
    }
}
