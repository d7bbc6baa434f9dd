/*
 * Records the elapsed-realtime moment of the latest sync call, readable from any thread.
 */
package remotesync

import android.os.SystemClock

object RemoteSyncManager {
    @Volatile
    var lastSyncAt = 0L

    fun sync() {
        lastSyncAt = SystemClock.elapsedRealtime()
    }
}
