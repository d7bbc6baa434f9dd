package com.bralerix.data.model.keyboard

import com.zalrara.kikaguide.moduleBussiness.Lock
import com.zalrara.kikaguide.moduleBussiness.theme.model.Theme

/** A theme from the app's server with the lock that guards it. */
class WrapperTheme(val theme: Theme?, val lock: Lock?)
