package com.quaberia.diy.theme.res.effect

import com.bralerix.data.model.Item
import com.zalrara.kikaguide.moduleBussiness.Lock

/** A key-press animation, by name. */
class ButtonEffectItem(val name: String, val lock: Lock? = null) : Item
