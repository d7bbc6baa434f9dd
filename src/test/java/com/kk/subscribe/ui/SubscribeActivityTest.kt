package com.kk.subscribe.ui

import android.os.Looper
import com.android.billingclient.api.BillingFlowParams
import com.bralerix.plugin.track.TrackSpec
import com.kk.subscribe.ui.model.ProductConfig
import me.SubscribeConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscribeActivityTest {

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

        assertEquals(12, activity.binding.rvCards.adapter!!.itemCount)
        assertEquals(listOf("$2.99", "$6.99", "$29.99"), products.map { it.price })
        assertEquals(listOf(true, false, false), products.map { it.isSelect })
        assertEquals(3, products.first().periodDays)
    }

    @Test
    fun billingFlowEndsUnpaidAndThePageSaysSo() {
        val activity = open()
        val dataSource = activity.viewModel.billingRepository.dataSource
        val details = dataSource.skuDetailsFlows["app_full_sub_weekly"]!!.value!!

        val result = dataSource.billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, result.responseCode)
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast())
        assertFalse(SubscribeConfigManager.isSubscribed())
        assertFalse(activity.isFinishing)
    }
}
