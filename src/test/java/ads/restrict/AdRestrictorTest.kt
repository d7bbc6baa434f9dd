/*
 * Tests AdRestrictor with configs that hold one position r and a share alias r_share. load()
 * builds each config, with probability defaulting to 100.
 */
package ads.restrict

import com.kk.adpack.config.AdConfig
import com.kk.adpack.config.AdPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AdRestrictorTest {
    private fun load(offset: Int, limit: Int, prob: Int = 100) =
        AdRestrictor.loadConfig(AdConfig(1, listOf(AdPosition("r", offset = offset, limit = limit, prob = prob)),
            mapOf("r_share" to "r")))

    @Test
    fun offsetThenLimitThenProbability() {
        load(offset = 1, limit = 1)
        val r = AdRestrictor.getOrCreate("r")
        // For offset 1 and limit 1, r is blocked before any scene, allowed after one scene without
        // a hit, and blocked again after a hit.
        assertFalse(r.checkRestriction())
        r.onSceneTrigger(false)
        assertTrue(r.checkRestriction())
        r.onSceneTrigger(true)
        assertFalse(r.checkRestriction())
        load(offset = 0, limit = 0, prob = 0)
        // With probability 0 and no offset or limit, r is expected to be blocked.
        assertFalse(AdRestrictor.getOrCreate("r").checkRestriction())
        // r_share resolves to r's config through the shares map.
        assertEquals(0, AdRestrictor.getOrCreate("r_share").config.prob)
    }

    @Test
    fun reloadResetsCountsOnlyWhereTheConfigChanged() {
        load(offset = 0, limit = 5)
        AdRestrictor.getOrCreate("r").onSceneTrigger(true)
        load(offset = 0, limit = 5)
        assertEquals(1L, AdRestrictor.getOrCreate("r").record.hitCount)
        // Reloading an identical config keeps the hit count at 1, while changing the limit resets
        // it to 0.
        load(offset = 0, limit = 4)
        assertEquals(0L, AdRestrictor.getOrCreate("r").record.hitCount)
    }
}
