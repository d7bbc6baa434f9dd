/*
 * Wraps a nullable Sound as a list Item, with a Lock that defaults to Lock.DEFAULT.
 */
package com.quaberia.diy.theme.res.sound.model

import com.bralerix.data.model.Item
import com.zalrara.kikaguide.moduleBussiness.Lock
import com.zalrara.kikaguide.moduleBussiness.sound.model.Sound

class DiySoundItem(val sound: Sound?, val lock: Lock? = Lock.DEFAULT) : Item
