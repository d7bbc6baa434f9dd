/*
 * Shows one cool font that arrives in the intent as Gson JSON. newIntent serialises the resource
 * with App.gson, and initView reads it back, stores it in the view model and shows its name and
 * preview text.
 */
package com.bralerix.zallerio

import android.content.Context
import click.ScreenClickListener
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import base.BindingActivity
import com.bralerix.plugin.manager.App
import com.bralerix.zallerio.model.ZalleRioResouce
import coolfontdetail.ZalleRioDetailViewModel
import databinding.ActivityCoolFontDetailBinding

/** A cool font's page: its name and sample text. */
class ZalleRioDetailActivity : BindingActivity<ActivityCoolFontDetailBinding>() {

    val viewModel: ZalleRioDetailViewModel by viewModels()
    /**
     * Registered while the activity is being built, as the Activity Result API requires before the
     * activity starts.
     */
    @JvmField val setupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    /**
     * Reads binding only when it runs, so it must run after the layout is set.
     */
    @JvmField val showKeyboardRunnable = Runnable {
        getSystemService(InputMethodManager::class.java)?.showSoftInput(binding.editInput, 0)
    }

    override fun createBinding() = ActivityCoolFontDetailBinding.inflate(layoutInflater)

    override fun initView() {
        binding.editInput.setOnClickListener(ScreenClickListener(this, 7))
        // Gson returns null for a missing extra; the page then shows no font and leaves the view
        // model without a resource.
        val resource = App.gson.fromJson(intent.getStringExtra(EXTRA_RESOURCE), ZalleRioResouce::class.java) ?: return
        viewModel.resource = resource
        binding.tvName.text = resource.name
        binding.tvPreview.text = resource.mPreview
    }

    companion object {
        const val EXTRA_RESOURCE = "extra_resource"

        fun newIntent(context: Context, resource: ZalleRioResouce, source: String) =
            Intent(context, ZalleRioDetailActivity::class.java)
                .putExtra(EXTRA_RESOURCE, App.gson.toJson(resource))
                .putExtra("key_source", source)
    }
}
