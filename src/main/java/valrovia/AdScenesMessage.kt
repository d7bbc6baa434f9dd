/*
 * Lazily formats a log line giving how many entries the ad scene map holds.
 */
package valrovia

import cache.CachedAd

class AdScenesMessage(
    val adScenes: Map<String, List<CachedAd>>,
) : () -> String {
    override fun invoke(): String {
        return "AdScenes: oid ad size: ${adScenes.size}"
    }
}
