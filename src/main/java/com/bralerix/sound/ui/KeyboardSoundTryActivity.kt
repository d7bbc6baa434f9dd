/*
 * A sound try-out page that runs a background-colour job for itself in its lifecycle scope.
 */
package com.bralerix.sound.ui

import androidx.lifecycle.lifecycleScope
import base.BindingActivity
import databinding.ActivityKeyboardSoundTryBinding
import kotlinx.coroutines.launch
import sound.PackThemeBackgroundColorJob

/** Sound-pack try-out page, tinted from its background picture. */
class KeyboardSoundTryActivity : BindingActivity<ActivityKeyboardSoundTryBinding>() {

    override fun createBinding() = ActivityKeyboardSoundTryBinding.inflate(layoutInflater)

    override fun initView() {
        // The job gets this activity and is invoked with the launched coroutine's scope, so it is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch { PackThemeBackgroundColorJob(this@KeyboardSoundTryActivity)(this) }
    }
}
