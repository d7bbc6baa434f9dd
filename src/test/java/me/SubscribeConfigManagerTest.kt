/*
 * Checks SubscribeConfigManager's start-up subscription state and where its product config comes
 * from. The first test observes the state LiveData and then drains the main looper so that queued
 * dispatches reach the observer. The second feeds RemoteConfig three subs_config values in turn:
 * valid JSON, malformed JSON and an empty string.
 */
package me

import android.os.Looper
import remoteconfig.RemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscribeConfigManagerTest {

    @Test
    fun atStartTheStateComesFromBillingAndIsUnpaid() {
        val seen = mutableListOf<Boolean>()
        SubscribeConfigManager.state.observeForever { seen += it }
        // Drains the main looper so that posted LiveData dispatches run; without it, seen could
        // stay empty and last() would throw.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(SubscribeConfigManager.subscribeInitialized)
        assertFalse(SubscribeConfigManager.isSubscribed())
        assertEquals(false, seen.last())
    }

    @Test
    fun configComesFromRemoteValueElseBundledFile() = runBlocking {
        RemoteConfig.update(mapOf("subs_config" to """{"subs":[{"sku":"s1","isActive":true}]}"""))
        // The valid remote JSON wins, and its single sub carries the sku s1.
        assertEquals("s1", SubscribeConfigManager.getProductConfig().subs.single().sku)

        RemoteConfig.update(mapOf("subs_config" to "{not json"))
        // Malformed JSON falls back to a config whose skus equal SUBSCRIPTION_SKUS, in the same
        // order.
        assertEquals(SubscribeConfigManager.SUBSCRIPTION_SKUS, SubscribeConfigManager.getProductConfig().subs.map { it.sku })

        RemoteConfig.update(mapOf("subs_config" to ""))
        // An empty remote value gives exactly what LocalConfigLoader().load() returns.
        assertEquals(LocalConfigLoader().load(), SubscribeConfigManager.getProductConfig())
    }
}
