/*
 * Hosts a five-page store screen. TabPagerAdapter builds the pages of a ViewPager2 through
 * TabFragmentFactory, and TabLayoutMediator ties them to a TabLayout. On each selection, the inner
 * listener swaps the tab icons between normal and selected drawables, and TabReselectListener
 * posts a page-view report. Request codes from onTabRequested become tab positions and are posted
 * to a main-looper handler. Reports are also scheduled after resume and after unhiding. The
 * subscribe button is hidden at setup, whenever the subscription state emits, and whenever the
 * fragment turns visible.
 */
package app.sticker.store

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import base.BindingFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ikeyboard.theme.pink.love.R
import databinding.FragmentStickerStoreBinding
import extraads.ExtraAdUnits
import page.PageReporter
import storeads.StoreAdUnit
import me.SubscribeConfigManager

class StickerStoreFragment : BindingFragment<FragmentStickerStoreBinding>() {

    private var adapter: TabPagerAdapter? = null
    /**
     * Position of the latest selected tab, written by TabSelectedListener.
     */
    internal var selectedTab: Int = 0

    /**
     * These positions match the page order in TabFragmentFactory (1 sticker, 2 text art, 3 sound,
     * 4 text face). Position 0 is the default.
     */
    private var stickerTab: Int = 1
    private var textArtTab: Int = 2
    private var textFaceTab: Int = 4
    private var soundTab: Int = 3

    /**
     * Main-looper handler used by selectTab to run tab switches as a later message.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentStickerStoreBinding {
        return FragmentStickerStoreBinding.inflate(inflater, container, false)
    }

    override fun observeViewModel() {
        // Any emission, whatever its value, hides the subscribe button.
        SubscribeConfigManager.state.observe(viewLifecycleOwner) { _ ->
            hideSubscribeButton()
        }
    }

    override fun initViews() {
        arguments?.getString("key_source")

        binding.appMore.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.more_apps_alert)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
        binding.ivSubscribe.setOnClickListener(click.SharedClickListener(this, 14))

        // The adapter must be set before attach, because TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter.
        adapter = TabPagerAdapter(this, TabFragmentFactory)
        binding.viewPager2.adapter = adapter

        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager2,
            TabConfigurator(this)
        ).attach()
        // Both listeners run on every selection: this one updates icons, the next one schedules a
        // page-view report.
        binding.tabLayout.addOnTabSelectedListener(TabSelectedListener(binding.tabLayout))
        binding.tabLayout.addOnTabSelectedListener(TabReselectListener(this))
        hideSubscribeButton()
    }

    /**
     * Maps request codes to positions: 2 goes to textArtTab (2), 3 to soundTab (3), 4 to
     * textFaceTab (4) and 5 to stickerTab (1). Any other code, 1 included, selects position 0.
     */
    override fun onTabRequested(tab: Int) {
        super.onTabRequested(tab)
        when (tab) {
            2 -> {
                selectTab(textArtTab)
            }

            3 -> {
                selectTab(soundTab)
            }

            4 -> {
                selectTab(textFaceTab)
            }

            5 -> {
                selectTab(stickerTab)
            }

            else -> {
                selectTab(0)
            }
        }
    }

    fun getCurrentTabName(): String? {
        val binding = binding as? FragmentStickerStoreBinding ?: return null
        val adapter = adapter ?: return null
        // selectedTabPosition is -1 when no tab is selected, and the bounds check then returns
        // null. For example, position 3 gives "Sound", and position 0 falls to "Cool Font".
        val pos = binding.tabLayout.selectedTabPosition
        if (pos < 0 || pos >= adapter.itemCount) return null
        return when (pos) {
            1 -> "Sticker"
            2 -> "Textart"
            3 -> "Sound"
            4 -> "Text Face"
            else -> "Cool Font"
        }
    }

    fun hideSubscribeButton() {
        binding.ivSubscribe.visibility = View.GONE
    }

    fun reportPageView() {
        // The report is delayed or posted, so this check drops calls that land after the fragment
        // left the resumed state.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        // Skip until the tabs are attached
        if (binding.tabLayout.tabCount <= 0) {
            return
        }

        // A null name still reports, with just the "customize_page_" prefix.
        val currentTabName = getCurrentTabName()

        PageReporter.report(
            this,
            "customize_page_" + (currentTabName ?: ""),
        )

        // The entry-type argument is removed after the report, so it no longer affects later ones.
        arguments?.remove("extra_home_list_entry_type")

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A report is scheduled through runDelayed with 50 each time the fragment is shown again.
        if (!hidden) {
            runDelayed(
                { reportPageView() }, 50
            )
        }
    }

    inner class TabSelectedListener(private val tabLayout: TabLayout) :
        TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // selectedTab is set before the null checks, so it tracks the position even for a tab
            // without a custom view.
            selectedTab = tab.position

            val realTab = tabLayout.getTabAt(selectedTab) ?: return
            val customView = realTab.customView ?: return
            // Each tab's custom view must contain R.id.tabIcon, or the !! throws.
            val iconView = customView.findViewById<ImageView>(R.id.tabIcon)!!

            @DrawableRes
            val iconRes = tabIconSelected(selectedTab)
            iconView.setImageResource(iconRes)

            when (selectedTab) {
                stickerTab, 0, textArtTab, textFaceTab -> {
                }
            }
        }

        /**
         * Resets every tab to its normal icon. TabLayout dispatches onTabUnselected before
         * onTabSelected, so the newly selected tab then gets its selected icon.
         */
        override fun onTabUnselected(tab: TabLayout.Tab?) {

            for (i in 0 until tabLayout.tabCount) {

                val tabItem = tabLayout.getTabAt(i) ?: continue
                val tabView = tabItem.customView ?: continue
                val imageView = tabView.findViewById<ImageView>(R.id.tabIcon)!!

                val res =
                    tabIconNormal(i)

                imageView.setImageResource(res)
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    override fun getPageName() = "sticker2_store_in_navigation_activity"

    override fun onResume() {
        super.onResume()

        // Each resume schedules a report, and reportPageView re-checks the lifecycle when it runs.
        runDelayed({ reportPageView() }, 50)

        // Ad units load only while the fragment is attached to an activity.
        activity?.let {
            StoreAdUnit.load(it)
            ExtraAdUnits.Store.load(it)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        if (visible) {
            hideSubscribeButton()
            runDelayed(VisibleRunnable(this), 0)
        }
    }



    /**
     * Posting runs SelectTabRunnable on a later pass of the main looper instead of inside the
     * caller.
     */
    private fun selectTab(position: Int) {
        handler.post(SelectTabRunnable(this, position))
    }


    companion object {
        /**
         * The source goes under "key_source", the key initViews reads.
         */
        fun newInstance(source: String) = StickerStoreFragment().apply { arguments = bundleOf("key_source" to source) }

        @DrawableRes
        fun tabIconSelected(position: Int): Int {
            return when (position) {
                0 -> R.drawable.ic_theme_tab_zallerio_selected
                1 -> R.drawable.ic_theme_tab_sticker_selected
                2 -> R.drawable.ic_theme_tab_textart_selected
                3 -> R.drawable.ic_theme_tab_sound_selected
                else -> R.drawable.ic_theme_tab_textface_selected
            }
        }

        @DrawableRes
        fun tabIconNormal(position: Int): Int {
            return when (position) {
                0 -> R.drawable.ic_theme_tab_zallerio_normal
                1 -> R.drawable.ic_theme_tab_sticker_normal
                2 -> R.drawable.ic_theme_tab_textart_normal
                3 -> R.drawable.ic_theme_tab_sound_normal
                else -> R.drawable.ic_theme_tab_textface_normal
            }
        }
    }
}
