package me

import android.os.Looper
import config.RemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(SubscribeConfigManager.subscribeInitialized)
        assertFalse(SubscribeConfigManager.isSubscribed())
        assertEquals(false, seen.last())
    }

    @Test
    fun configComesFromRemoteValueElseBundledFile() = runBlocking {
        val remote = RemoteConfigLoader("""{"subs":[{"sku":"s1","isActive":true}]}""").getRemoteConfig()!!
        assertEquals("s1", remote.subs.single().sku)
        assertNull(RemoteConfigLoader("{not json").getRemoteConfig())

        assertEquals("", RemoteConfig.getString("subs_config"))
        val bundled = SubscribeConfigManager.getProductConfig()
        assertEquals(LocalConfigLoader().load(), bundled)
        assertEquals(SubscribeConfigManager.SUBSCRIPTION_SKUS, bundled.subs.map { it.sku })
    }
}
