/*
 * Builds the custom icon view for each editor tab. The position-to-icon mapping mirrors
 * ThemePagerAdapter, and both read FeatureFlags.useEffectTab() at construction, so with the same
 * flag value the icons line up with the pages. Only position 0 starts selected with a visible
 * indicator, and every other tab starts unselected with its indicator hidden.
 */
package ralvito

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ikeyboard.theme.pink.love.R
import com.ikeyboard.theme.pink.love.databinding.ItemDiyTabLayoutBinding
import features.FeatureFlags
import utils.hide

class ThemeTabConfigurator(
    context: Context,
    val tabLayout: TabLayout
) : TabLayoutMediator.TabConfigurationStrategy {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val useEffectTab: Boolean

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // attachToRoot is false because assigning tab.customView attaches the view. tabLayout is
        // passed only so that layout params resolve.
        val tabView = inflater.inflate(R.layout.item_diy_tab_layout, tabLayout, false)
        val binding = ItemDiyTabLayoutBinding.bind(tabView)

        when (position) {
            1 -> {
                binding.ivCompat.setImageResource(R.drawable.bg_diy_tab_button_selector)
                binding.indicator.hide()
                binding.ivCompat.isSelected = false
            }

            2 -> {
                binding.ivCompat.setImageResource(R.drawable.bg_diy_tab_font_selector)
                binding.indicator.hide()
                binding.ivCompat.isSelected = false
            }

            // Matches the adapter: position 3 shows the effect icon when the flag is on, otherwise
            // the sound icon.
            3 -> {
                if (useEffectTab) {
                    binding.ivCompat.setImageResource(R.drawable.bg_diy_tab_effect_selector)
                    binding.indicator.hide()
                    binding.ivCompat.isSelected = false
                } else {
                    binding.ivCompat.setImageResource(R.drawable.bg_diy_tab_sound_selector)
                    binding.indicator.hide()
                    binding.ivCompat.isSelected = false
                }
            }

            4 -> {
                binding.ivCompat.setImageResource(R.drawable.bg_diy_tab_sound_selector)
                binding.indicator.hide()
                binding.ivCompat.isSelected = false
            }

            else -> {
                binding.ivCompat.setImageResource(R.drawable.bg_diy_tab_image_selector)
                binding.indicator.visibility = View.VISIBLE
                binding.ivCompat.isSelected = true
            }
        }
        tab.customView = binding.root
    }

    init {
        useEffectTab = FeatureFlags.useEffectTab()
    }
}
