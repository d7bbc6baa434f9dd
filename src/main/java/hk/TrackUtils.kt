/*
 * Builds event parameters from a TrackSpec and names the way a lock unlocks.
 */
package hk

import android.content.Context
import com.bralerix.plugin.track.TrackSpec
import com.zalrara.kikaguide.moduleBussiness.Lock
import pg.Tracking

object TrackUtils {
    /**
     * Returns empty params; the context is not read.
     */
    fun createParams(context: Context): Tracking.TrackParams = Tracking.TrackParams()

    /**
     * In the map plus, an extra with the same key, such as "type", replaces the fixed value.
     */
    fun toParams(spec: TrackSpec): Map<String, String> =
        mapOf("page_name" to spec.pageName, "type" to spec.type, "title" to spec.title, "key" to spec.key) + spec.extras

    fun applySpec(params: Tracking.TrackParams, spec: TrackSpec) {
        toParams(spec).forEach { (name, value) -> params.put(name, value) }
    }

    /** The way a resource with [lock] unlocks: free, video, coin or vip. */
    fun getUnlockList(lock: Lock?) = when (lock?.type ?: Lock.LOCK_NONE) {
        // A null lock counts as LOCK_NONE, and a type not listed gives "other".
        Lock.LOCK_NONE -> "free"
        Lock.LOCK_VIDEO -> "video"
        Lock.LOCK_COIN -> "coin"
        Lock.LOCK_VIP -> "vip"
        else -> "other"
    }

    fun getUnlockType(lock: Lock?) = (lock?.type ?: Lock.LOCK_NONE).toString()
}
