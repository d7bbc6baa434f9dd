/*
 * Turns a TrackSpec into report parameters and names how a lock unlocks.
 */
package track

import android.content.Intent
import android.os.Bundle
import com.zalrara.kikaguide.moduleBussiness.Lock
import com.bralerix.plugin.track.TrackSpec

object TrackUtils {
    fun buildParams(spec: TrackSpec): Bundle = Bundle().apply {
        putString("page", spec.pageName)
        // Extras are added after page, so an extra named page overrides it.
        spec.extras.forEach { (name, value) -> putString(name, value) }
    }

    /** Copies the page that opened [intent] into [spec]. */
    fun putIntentExtras(spec: TrackSpec, intent: Intent) {
        intent.getStringExtra("page_name")?.let { spec.pageName = it }
    }

    /**
     * A missing lock or LOCK_NONE counts as free. Any type other than video or vip counts as coin.
     */
    fun getUnlockList(lock: Lock?) = when (lock?.type) { null, Lock.LOCK_NONE -> "free"; Lock.LOCK_VIDEO -> "video"; Lock.LOCK_VIP -> "vip"; else -> "coin" }

    fun putLock(spec: TrackSpec, lock: Lock) = spec.putExtra("lock", getUnlockList(lock))
}
