/*
 * The finish page of the DIY editor. handleIntent loads the theme, then either closes the page or
 * hands the theme to TorraZoCompleteViewModel, which picks the starting ThemeState. Observing that
 * state switches the action button between unlock and apply. requestUnlock moves the state to 2
 * and dismisses the unlock dialog. ApplyHelper writes the preview picture to a PNG, adds a new
 * Theme under the view model's key to the custom list, applies it and closes the page.
 */
package com.quaberia.diy.theme.complete

import android.graphics.Bitmap
import androidx.activity.viewModels
import app.diy.theme.ClickHandler
import base.BindingActivity
import com.ikeyboard.theme.pink.love.R
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import databinding.ActivityTorrazoCompleteBinding
import me.SubscribeConfigManager
import store.CustomThemeStore
import theme.PlayerManager
import theme.Theme
import theme.ThemeRepository
import java.io.File

/** The finished DIY theme from the editor (under "key_custom_theme"): unlock it if a part is locked, then apply it. */
class TorraZoCompleteActivity : BindingActivity<ActivityTorrazoCompleteBinding>() {
    val viewModel: TorraZoCompleteViewModel by viewModels()
    val applyHelper = ApplyHelper()
    var unlockDialog: UnlockDialogFragment? = null

    override fun createBinding() = ActivityTorrazoCompleteBinding.inflate(layoutInflater)

    override fun handleIntent() {
        val complete = CustomThemeStore.load<DiyCompleteTheme>("key_custom_theme", null, false)
        // A missing entry_source extra becomes an empty string.
        if (complete == null) finish() else viewModel.init(complete, intent.getStringExtra("entry_source").orEmpty())
    }

    override fun initView() {
        // The adjusted picture takes precedence over the plain one; applyTheme makes the same
        // choice when it writes the preview file.
        binding.ivPreview.setImageBitmap(viewModel.theme?.let { it.adjustImageBitmap ?: it.imageBitmap })
        binding.ivBack.setOnClickListener(ClickHandler(this, 3))
        binding.btnAction.setOnClickListener(ClickHandler(this, 3))
    }

    override fun observeViewModel() {
        viewModel.themeState.observe(this) {
            // Only state 2 shows the apply text; states 0 and 1 both show the unlock text.
            binding.btnAction.setText(if (it.type() == 2) R.string.theme_apply else R.string.diy_complete_unlock)
        }
    }

    fun goBack() = finish()

    /** Unlocks after the unlock dialog's reward ([rewarded]), or for a subscriber without one. */
    fun requestUnlock(rewarded: Boolean) {
        // Without a reward, only a subscriber may unlock; anyone else returns here, leaving the
        // state and the dialog unchanged.
        if (!rewarded && !SubscribeConfigManager.isSubscribed()) return
        // LiveData's value is set directly here, so this must run on the main thread.
        viewModel.themeState.value = ThemeState(2)
        unlockDialog?.dismissAllowingStateLoss()
        unlockDialog = null
    }

    /** 0: locked (unlock by a rewarded ad), 1: locked but the user subscribes, 2: ready to apply. */
    open class ThemeState(private val type: Int) {
        fun type() = type
    }

    /**
     * DefaultState is simply state 0.
     */
    class DefaultState : ThemeState(0)

    inner class ApplyHelper {
        /** Adds the theme, with the editor's picture in a file as its preview, to the custom themes, applies it and closes the page. */
        fun applyTheme() {
            // Without a CustomTheme2, nothing is written or applied and the page stays open.
            val custom = viewModel.theme?.theme ?: return
            // The PNG is written at full quality into filesDir and named after themeKey. If
            // neither picture exists, no file is written and preview stays null.
            val picture = viewModel.theme?.let { it.adjustImageBitmap ?: it.imageBitmap }?.let { bitmap ->
                File(filesDir, "${viewModel.themeKey}.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            }
            val theme = Theme().apply {
                key = viewModel.themeKey
                name = getString(R.string.diy_complete_theme_name)
                preview = picture?.path
                // %08X prints the ARGB int as eight hex digits with alpha first, e.g. 0xFF112233
                // gives "#FF112233".
                colors = mapOf("colorSuggested" to String.format("#%08X", custom.textColor))
            }
            // Loads the whole custom list, appends this theme and saves the list back.
            ThemeRepository.save(ThemeRepository.CUSTOM, ThemeRepository.load(ThemeRepository.CUSTOM) + theme)
            PlayerManager.Holder.INSTANCE.apply(theme)
            finish()
        }
    }
}
