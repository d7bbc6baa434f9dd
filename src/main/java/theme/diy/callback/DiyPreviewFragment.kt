/*
 * Shows a live keyboard preview for a custom theme held in a view model shared with the host
 * activity, along with an edit panel and a banner ad. initViews seeds the blur, key border
 * opacity, font color and text alpha controls from customTheme and gives each one a listener built
 * from this fragment. It also hides or shows the ad container as cover events come and go.
 * observeViewModel sets click handlers and LiveData observers that repaint kbLayout on each change
 * signal, then calls updateLayoutVisibility, which loads the ad and picks the panel from
 * pendingCount; onResume and refresh repeat that call.
 */
package theme.diy.callback

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.bralerix.plugin.ad.AdCoverManager

import ads.AdManagerHolder

import base.BindingFragment

import databinding.DiyPreviewBinding

import extensions.gone as hide
import extensions.visible as show

import factory.AppViewModelFactory

import tracker.AdTracker

import ralvito.CreateThemeViewModel

class DiyPreviewFragment : BindingFragment<DiyPreviewBinding>() {

    /**
     * activityViewModels scopes this to the host activity, so other fragments of that activity see
     * the same theme state.
     */
    val viewModel: CreateThemeViewModel by activityViewModels { AppViewModelFactory.create(this) }

    /**
     * The one shared instance handles clicks on all three controls wired in observeViewModel.
     */
    val clickListener: DiyClickListener = DiyClickListener.instance

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DiyPreviewBinding {
        // attachToParent is false because the fragment framework adds the returned view itself.
        return DiyPreviewBinding.inflate(inflater, container, false)
    }

    override fun observeViewModel() {
        // This reference is read once; the bgLoadedLive observer keeps using it, while the other
        // observers read viewModel.customTheme again on each event.
        val customTheme = viewModel.customTheme
        binding.kbLayout.setCurrentButtonEffect(customTheme.buttonEffect)

        binding.ivClose.setOnClickListener { requireActivity().finish() }
        arrayOf(binding.flKbControl, binding.flKbControl2, binding.diyFontAlphaLayout).forEach {
            it.setOnClickListener(clickListener)
        }
        // Observers bound to viewLifecycleOwner are removed when the fragment's view is destroyed,
        // so they never touch a dead binding.
        viewModel.bitmap.observe(viewLifecycleOwner) { bitmap: Bitmap ->
            binding.kbLayout.setKbBackground(bitmap)
        }
        viewModel.bgLoadedLive.observe(viewLifecycleOwner) {
            binding.kbLayout.setKeyBorderStyle(customTheme)
            binding.diyAlphaLayout.setAlphaValue(customTheme.keyBorderOpacity)
        }
        viewModel.colorChangedLive.observe(viewLifecycleOwner) {
            binding.kbLayout.setKbTextColor(viewModel.customTheme)
        }
        // A loading signal only re-applies the text color, the same repaint as a color change.
        viewModel.loadingLive.observe(viewLifecycleOwner) {
            binding.kbLayout.setKbTextColor(viewModel.customTheme)
        }
        viewModel.bgChangedLive.observe(viewLifecycleOwner) {
            binding.kbLayout.setKeyBorderStyle(viewModel.customTheme)
        }
        viewModel.fontChangedLive.observe(viewLifecycleOwner) {
            binding.kbLayout.setKbTextFont(viewModel.customTheme)
        }
        viewModel.lockChangedLive.observe(viewLifecycleOwner) {
            val buttonEffect = viewModel.customTheme.buttonEffect
            binding.kbLayout.setButtonEffect(buttonEffect)
        }
        // Runs after every observer is registered, so the first panel choice and ad load happen
        // with the live data already wired.
        updateLayoutVisibility()
    }

    override fun initViews() {
        val customTheme = viewModel.customTheme

        binding.diyBlurLayout.apply {
            blurListener = BlurChangeListener(this@DiyPreviewFragment)
            setBlur(customTheme.blur)
            showRemoveAds(false)
        }

        binding.diyAlphaLayout.setup(customTheme.keyBorderOpacity, KeyBorderOpacityListener(this))

        binding.diyFontLayout.setColor(customTheme.textColor, FontColorListener(this))

        binding.diyFontAlphaLayout.setAlphaValue(customTheme.textAlpha, TextAlphaListener(this))

        // bindingOrNull may be null when cover events arrive, so the safe calls skip the ad
        // container then.
        AdCoverManager.register(this, object : AdCoverManager.OnCoverListener {
            override fun priority() = 0

            override fun onCoverShow() {
                bindingOrNull?.adContainer?.hide()
            }

            override fun onCoverHide() {
                bindingOrNull?.adContainer?.show()
            }
        })
    }

    private fun updateLayoutVisibility() {
        val adManager = AdManagerHolder.adLoader
        // Every call, including each refresh and resume, asks the ad loader to load into this
        // container again.
        val adContainer = binding.adContainer
        adManager.load(adContainer, requireActivity())

        // Shows the panel of the selected edit mode and hides the others.
        when (viewModel.pendingCount) {
            // For example, 1 shows the alpha panel, 2 the font panel plus flKbControl2, 3 none of
            // the five views, 4 the sound panel; any other value, such as 0 or 5, falls to else
            // and shows the blur panel.
            1 -> {
                binding.apply {
                    diyAlphaLayout.show()
                    diyBlurLayout.hide()
                    diyFontLayout.hide()
                    diySoundLayout.hide()
                    flKbControl2.hide()
                }
            }

            2 -> {
                binding.apply {
                    diyFontLayout.show()
                    flKbControl2.show()
                    diyBlurLayout.hide()
                    diyAlphaLayout.hide()
                    diySoundLayout.hide()
                }
            }

            3 -> {
                binding.apply {
                    diyBlurLayout.hide()
                    diyAlphaLayout.hide()
                    diyFontLayout.hide()
                    diySoundLayout.hide()
                    flKbControl2.hide()
                }
            }

            4 -> {
                binding.apply {
                    diySoundLayout.show()
                    diyBlurLayout.hide()
                    diyAlphaLayout.hide()
                    diyFontLayout.hide()
                    flKbControl2.hide()
                }
            }

            else -> {
                binding.apply {
                    diyBlurLayout.show()
                    diyAlphaLayout.hide()
                    diyFontLayout.hide()
                    diySoundLayout.hide()
                    flKbControl2.hide()
                }
            }
        }

        // Whatever panel is now visible, the blur and opacity controls and the key borders are
        // re-applied from the current customTheme.
        val customTheme = viewModel.customTheme
        binding.diyBlurLayout.setBlur(customTheme.blur)
        binding.diyAlphaLayout.setAlphaValue(customTheme.keyBorderOpacity)
        binding.kbLayout.setKeyBorderStyle(viewModel.customTheme)
    }

    /**
     * Public entry for the same work, ad load included.
     */
    fun refresh() = updateLayoutVisibility()

    override fun onResume() {
        super.onResume()
        AdTracker.load(requireActivity())
        // post defers the update until kbLayout's queue runs, after the current layout pass; with
        // no view, nothing is posted.
        bindingOrNull?.kbLayout?.post { updateLayoutVisibility() }
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object
}
