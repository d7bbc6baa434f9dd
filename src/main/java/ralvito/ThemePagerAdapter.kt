/*
 * Creates the fragments for the theme editor's tabs. It reads the effect-tab feature flag once at
 * construction, and that flag decides both the page count and what page 3 shows. Every created
 * fragment gets the same changedListener, so all tabs report resource changes to one place.
 */
package ralvito

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quaberia.diy.theme.res.bg.model.BackgroundCurrentThemeItem
import app.diy.background.BackgroundFragment
import diybutton.ButtonTabFragment
import diyeffect.EffectTabFragment
import diyfont.FontTabFragment
import app.diy.theme2.DiyResourceFragment
import app.diy.theme2.TorraZoListener
import diysound.SoundTabFragment
import features.FeatureFlags

class ThemePagerAdapter(
    fragmentActivity: FragmentActivity,
    val changedListener: TorraZoListener
) :
    FragmentStateAdapter(fragmentActivity) {
    @JvmField
    var currentTheme: BackgroundCurrentThemeItem? = null
    val useEffectTab: Boolean

    override fun createFragment(position: Int): Fragment {
        val fragment: DiyResourceFragment = when (position) {
            1 -> ButtonTabFragment.newInstance()
            2 -> FontTabFragment.newInstance()
            // With the flag on, the order is background, button, font, effect, sound. With it off,
            // position 3 is sound and getItemCount returns 4, so position 4 is never requested.
            3 -> {
                if (useEffectTab) {
                    EffectTabFragment.newInstance()
                } else {
                    SoundTabFragment.newInstance()
                }
            }

            4 -> SoundTabFragment.newInstance()
            else -> BackgroundFragment.newInstance(currentTheme)
        }
        fragment.resourceChangedListener = changedListener
        return fragment
    }

    override fun getItemCount(): Int {
        return if (useEffectTab) {
            5
        } else {
            4
        }
    }

    init {
        useEffectTab = FeatureFlags.useEffectTab()
    }
}
