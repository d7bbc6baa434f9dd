package com.bralerix.zallerio.model

import com.bralerix.data.model.Item
import com.zalrara.kikaguide.moduleBussiness.Lock

/** A row of the cool-font list as the server sends it: the font and how it is locked. */
class ZalleRioItem(val resource: ZalleRioResouce, val lock: Lock?) : Item
