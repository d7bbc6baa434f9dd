/*
 * Lazily formats a log line giving an oid and the size of its ad cache list.
 */
package valrovia

import cache.CachedAd

class AdCacheMessage(
    val oid: String,
    val adCache: List<CachedAd>,
) : () -> String {
    override fun invoke(): String {
        return "getAdScenesCache: oid: $oid , adCache size: ${adCache.size}"
    }
}
