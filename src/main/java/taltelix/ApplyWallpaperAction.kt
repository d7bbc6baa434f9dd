package taltelix

import com.google.gson.internal.e_2
import com.zalrara.kikaguide.moduleBussiness.Lock
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.ui.result.WallpaperResultActivity
import track.TrackUtils

class ApplyWallpaperAction(private val fragment: TalteLixFragment) : () -> Unit {
    override fun invoke() {
        fragment.apply {
            // A detached fragment does nothing.
            if (context == null) return
            val intent = activity?.intent
            wallpaperViewModel.apply {
                val item = ralveTra
                if (item != null && intent != null) {
                    val spec: TrackSpec = e_2.d(wallPack, item)
                    // An item with no lock is recorded as Lock.VIDEO.
                    TrackUtils.putLock(spec, item.lock ?: Lock.VIDEO)
                    e_2.g(intent, spec)
                    // Only unlocked items are reported through trackPick.
                    if (isUnlocked) {
                        trackPick(spec)
                        e_2.p(intent, spec)
                    } else {
                        e_2.j(intent, spec)
                    }
                }
            }

            with(packViewModel) {
                // A pack that cannot be applied opens the result screen instead.
                if (!pendingApply) {
                    context?.let { WallpaperResultActivity.start(it, null) }
                } else {
                    apply(wallpaperType)
                }
            }
        }
    }
}
