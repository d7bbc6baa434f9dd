/*
 * A language chooser page that exposes its header and search views from the binding.
 */
package com.bralerix.ui

import base.BindingActivity
import databinding.ActivityLanguageChooserBinding

/** The keyboard-language chooser. */
class LanguageChooserActivity : BindingActivity<ActivityLanguageChooserBinding>() {
    /**
     * Each getter reads the binding on every call, so it is valid only once the binding exists.
     */
    val titleView get() = binding.titleView
    val searchIcon get() = binding.searchIcon
    val searchLayout get() = binding.searchLayout
    val searchInput get() = binding.searchInput

    override fun createBinding() = ActivityLanguageChooserBinding.inflate(layoutInflater)
}
