package com.google.gson.internal

import android.content.Intent
import com.bralerix.data.model.pack.RalveTraItem
import com.bralerix.plugin.track.TrackSpec
import tracking.ResourceType

object e_2 {
    /** Debug logging switch. */
    @JvmField
    var b = false

    @JvmStatic
    fun d(type: ResourceType, pack: RalveTraItem) = PackTrackSpec.create(type, pack)

    @JvmStatic
    fun g(intent: Intent, spec: TrackSpec) = PackTrackSpec.intoIntent(intent, spec)

    @JvmStatic
    fun j(intent: Intent, spec: TrackSpec) = PackTrackSpec.bizActionIntoIntent(intent, spec)

    @JvmStatic
    fun p(intent: Intent, spec: TrackSpec) = PackTrackSpec.rewardActionIntoIntent(intent, spec)
}
