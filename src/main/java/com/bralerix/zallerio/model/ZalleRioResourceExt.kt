package com.bralerix.zallerio.model

import com.zalrara.kikaguide.moduleBussiness.Lock

/** A font already added is free; one not yet added unlocks by a video. */
fun ZalleRioResouce?.lock(): Lock = if (this?.isAdded == true) Lock.DEFAULT else Lock.VIDEO
