/*
 * Reacts to a tab switch on the detail screen. It maps the tab label to a resource type, stores
 * that type in the view model, tracks a show event and decides whether the detail banner ad should
 * refresh. The refresh counters live in SuperDetailBannerAdEvent, so their counts carry across tab
 * switches.
 */
package app.ralvetra

import app.ads.AdManager
import android.util.Log
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import track.PackTrackSpec
import com.ikeyboard.theme.pink.love.R
import com.bralerix.ui.themes.group.detail.RalveTraDetailActivity
import logging.LogConfig
import dornetec.SuperDetailBannerAdEvent
import dornetec.TabChangedSizeMessage
import dornetec.TabChangedWaitMessage
import track.EventTracker
import tracking.ResourceType
import track.TrackUtils

class RalveTraTabListener(val activity: RalveTraDetailActivity): TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Labels that are missing or match no string fall back to KEYBOARD.
        var type = ResourceType.KEYBOARD
        val tabName = tab?.customView?.findViewById<TextView>(R.id.tv_tab_content)?.text
        when {
            tabName == activity.getString(R.string.keyboard) -> type = ResourceType.KEYBOARD
            tabName == activity.getString(R.string.wallpaper) -> type = ResourceType.WALLPAPER
            tabName == activity.getString(R.string.zallerio) -> type = ResourceType.COOL_FONT
        }
        activity.getViewModel().selectedType = type.value
        // Tracking runs only when both the intent and the item exist.
        activity.intent?.let { oldIntent ->
            activity.getViewModel().ralveTraItem?.let { ralveTraItem ->
                val trackSpec = PackTrackSpec.create(type, ralveTraItem)
                TrackUtils.putIntentExtras(trackSpec, oldIntent)
                EventTracker.track("rs_detail_subpage", "show", trackSpec)
            }
        }
        val skipTabChange = activity.getViewModel().skipTabChange
        // The skip flag is consumed once: that tab change neither counts toward a refresh nor
        // refreshes the ad.
        if (skipTabChange) {
            activity.getViewModel().skipTabChange = false
        } else {
            // Once the refresh count reaches three, tab changes no longer count toward a refresh.
            if (SuperDetailBannerAdEvent.refreshCount >= 3) {
                if (LogConfig.enabled) {
                    Log.d(LogConfig.tag, "SuperThemeBannerAd-> onTabChanged: out limit")
                }
            } else {

                // A refresh deferred earlier is retried here. While the last refresh is still too
                // recent, waitRefresh stays set and changeSize does not grow.
                if (SuperDetailBannerAdEvent.waitRefresh) {
                    if (AdManager.isExpired(
                            SuperDetailBannerAdEvent.lastRefreshTime)) {
                        if (LogConfig.enabled) {
                            Log.i(LogConfig.tag, TabChangedWaitMessage())
                        }
                        SuperDetailBannerAdEvent.waitRefresh = false
                        SuperDetailBannerAdEvent.refreshAd()
                    } else {
                        if (LogConfig.enabled) {
                            Log.i(
                                LogConfig.tag,
                                "SuperThemeBannerAd-> onTabChanged: refresh fail: too frequent "
                            )
                        }
                    }
                } else {
                    val totalTab = SuperDetailBannerAdEvent.changeSize + 1
                    SuperDetailBannerAdEvent.changeSize = totalTab
                    // Example: changeSize 1 becomes 2, which is even, so a refresh is due; 3 is
                    // odd and only counts.
                    val refresh = totalTab > 0 && totalTab % 2 == 0
                    val message = TabChangedSizeMessage(refresh)
                    if (LogConfig.enabled) {
                        Log.i(LogConfig.tag, message())
                    }
                    if (refresh) {
                        if (AdManager.isExpired(
                                SuperDetailBannerAdEvent.lastRefreshTime)) {
                            SuperDetailBannerAdEvent.refreshAd()
                        } else {
                            // The last refresh is too recent, so the refresh is deferred to the
                            // next tab change.
                            SuperDetailBannerAdEvent.waitRefresh = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Unselecting or reselecting a tab neither tracks an event nor counts toward a refresh.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
