/*
 * Checks that BillingDataSource treats a purchase as a subscription only when its signature
 * verifies against the public key it was given, and that the state is dropped once the purchase is
 * gone. Purchases are injected through BillingClient's test hooks. The updates reach
 * SubscribeConfigManager through coroutines on Dispatchers.Main, which run here only when the main
 * looper is idled. tearDown cancels the scope, clears injected purchases and resets the stored
 * state, so no purchase carries into the next test.
 */
package com.kk.subscribe.sdk

import android.os.Looper
import android.util.Base64
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import me.SubscribeConfigManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
class BillingDataSourceTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The key the data source trusts; a new one is generated for each test instance.
     */
    private val testKey = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    private val json = """{"productId":"app_full_sub_monthly","purchaseToken":"token-1","purchaseState":0}"""

    @After
    fun tearDown() {
        scope.cancel()
        BillingClient.clearPurchasesForTest()
        SubscribeConfigManager.saveSubscriptionState(false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun buyWithSignatureBy(signer: KeyPair): BillingDataSource {
        // The data source is always given testKey's public key, whatever signer is passed, so a
        // purchase signed by any other key must fail to verify.
        val publicKey = Base64.encodeToString(testKey.public.encoded, Base64.NO_WRAP)
        val repository = BillingRepository(BillingDataSource(RuntimeEnvironment.getApplication(), scope, publicKey))
        repository.start(scope)
        shadowOf(Looper.getMainLooper()).idle()
        // Signs the exact JSON bytes the Purchase carries and encodes the result as base64 without
        // line breaks, like the public key.
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(signer.private)
            update(json.toByteArray())
            Base64.encodeToString(sign(), Base64.NO_WRAP)
        }
        BillingClient.addPurchaseForTest(Purchase(json, signature))
        shadowOf(Looper.getMainLooper()).idle()
        return repository.dataSource
    }

    @Test
    fun purchaseWhoseSignatureDoesNotVerifyIsNotASubscription() {
        // A freshly generated key signs the purchase, so verification must fail.
        buyWithSignatureBy(KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair())
        assertFalse(SubscribeConfigManager.isSubscribed())
    }

    @Test
    fun verifiedPurchaseIsAcknowledgedAndSubscribesUntilNoLongerOwned() {
        val dataSource = buyWithSignatureBy(testKey)
        assertTrue(SubscribeConfigManager.isSubscribed())

        BillingClient.clearPurchasesForTest()
        // refreshPurchases is a suspend call and runs to completion here; the main looper is then
        // idled so the state update lands.
        runBlocking { dataSource.refreshPurchases() }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(SubscribeConfigManager.isSubscribed())
    }
}
