/*
 * Tests the subscription page launched with an empty TrackSpec: its cards, its product list, the
 * continue button with and without a network, the policy link and close. open waits for billing
 * prices because they arrive after the page is set up.
 */
package com.kk.subscribe.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.bralerix.plugin.track.TrackSpec
import com.kk.subscribe.ui.model.ProductConfig
import me.SubscribeConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscribeActivityTest {

    /**
     * Runs up to 100 rounds of idling the main looper and sleeping 20 ms, about two seconds, until
     * any ProductConfig carries a price. After that it returns the activity anyway, so a missing
     * price shows up as a failed assertion in the test.
     */
    private fun open(): SubscribeActivity {
        val intent = SubscribeActivity.newIntent(RuntimeEnvironment.getApplication(), TrackSpec())
        val activity = Robolectric.buildActivity(SubscribeActivity::class.java, intent).setup().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.adapter!!.items.filterIsInstance<ProductConfig>().any { it.price != null }) return activity
            Thread.sleep(20)
        }
        return activity
    }

    @Test
    fun pageShowsCardsAndConfiguredProductsWithBillingPrices() {
        val activity = open()
        val products = activity.adapter!!.items.filterIsInstance<ProductConfig>()

        // Twelve cards in the card strip.
        assertEquals(12, activity.binding.rvCards.adapter!!.itemCount)
        // Prices come from billing, in the configured product order.
        assertEquals(listOf("$2.99", "$6.99", "$29.99"), products.map { it.price })
        // Only the first product starts selected, and it has 3 period days.
        assertEquals(listOf(true, false, false), products.map { it.isSelect })
        assertEquals(3, products.first().periodDays)
    }

    @Test
    fun continueStartsTheBillingFlowWhichEndsUnpaid() {
        val activity = open()
        // Without a completed purchase the billing flow ends unpaid: a toast, no subscription, and
        // the page stays open.
        activity.binding.continueLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("app_full_sub_weekly", activity.viewModel.selectedSku)
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast())
        assertFalse(SubscribeConfigManager.isSubscribed())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun continueWithoutNetworkSaysSoAndStartsNoPurchase() {
        val activity = open()
        // A null active network makes the page report a network error.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.binding.continueLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast())
        // The network check comes before a product is chosen, so selectedSku stays null.
        assertNull(activity.viewModel.selectedSku)
    }

    @Test
    fun policyOpensThePolicyPageAndCloseClosesThePage() {
        val activity = open()
        activity.binding.tvPolicy.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The policy opens as a plain ACTION_VIEW of the policy page address.
        assertEquals("https://privacy.example/privacy-policy-en.html", started.dataString)

        activity.binding.closeIV.performClick()
        assertTrue(activity.isFinishing)
    }
}
