/*
 * Loads the theme in handleIntent and shows its picture in initView; if nothing is stored under
 * the key, the preview stays empty. Here the load passes true as its last argument, while the
 * complete pages pass false when they read key_custom_theme.
 */
package com.quaberia.diy.theme.complete

import base.BindingActivity
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import databinding.ActivityDiyPartSaveBinding
import store.CustomThemeStore

/** The save page of a DIY theme's unlocked part: shows the theme handed over under "key_save_part". */
class DiyPartSaveActivity : BindingActivity<ActivityDiyPartSaveBinding>() {
    var completeTheme: DiyCompleteTheme? = null

    override fun createBinding() = ActivityDiyPartSaveBinding.inflate(layoutInflater)

    override fun handleIntent() {
        completeTheme = CustomThemeStore.load("key_save_part", null, true)
    }

    override fun initView() {
        binding.ivPreview.setImageBitmap(completeTheme?.imageBitmap)
    }
}
