/*
 * Records tracking details for the fragment's current ralveTra item into the host activity's
 * intent, then either opens the wallpaper result screen or has the pack view model apply the
 * wallpaper type. Whether the item is unlocked decides which action is written: unlocked items get
 * trackPick plus a reward action, locked ones a biz action.
 */
package taltelix

import track.PackTrackSpec
import com.zalrara.kikaguide.moduleBussiness.Lock
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.ui.result.WallpaperResultActivity
import track.TrackUtils

class ApplyWallpaperAction(private val fragment: TalteLixFragment) : () -> Unit {
    override fun invoke() {
        fragment.apply {
            // A detached fragment has no context to start the result screen, so nothing runs at
            // all.
            if (context == null) return
            val intent = activity?.intent
            wallpaperViewModel.apply {
                val item = ralveTra
                // With no item or no activity intent only the tracking is skipped; the
                // apply-or-result step below still runs.
                if (item != null && intent != null) {
                    val spec: TrackSpec = PackTrackSpec.create(wallPack, item)
                    // Items without their own lock are tracked as Lock.VIDEO.
                    TrackUtils.putLock(spec, item.lock ?: Lock.VIDEO)
                    PackTrackSpec.intoIntent(intent, spec)
                    if (isUnlocked) {
                        trackPick(spec)
                        PackTrackSpec.rewardActionIntoIntent(intent, spec)
                    } else {
                        PackTrackSpec.bizActionIntoIntent(intent, spec)
                    }
                }
            }

            with(packViewModel) {
                // pendingApply chooses between showing the result screen now and applying the
                // wallpaper type through packViewModel.
                if (!pendingApply) {
                    context?.let { WallpaperResultActivity.start(it, null) }
                } else {
                    apply(wallpaperType)
                }
            }
        }
    }
}
