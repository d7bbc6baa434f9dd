/*
 * The three flags start false and are set after construction; they share their names with
 * DiyCompleteTheme's flags.
 */
package com.quaberia.diy.theme.res.bg.model

import android.net.Uri
import com.zalrara.kikaguide.moduleBussiness.Lock

/** A background the user picked: its local [uri], where it came from, and whether to show the preview. */
class DiyBgSelectItem(val uri: Uri?, val downloadUrl: String, val lock: Lock?, val hasPreview: Boolean) {
    var hasCustomBackground = false
    var currentTheme = false
    var aiTheme = false
}
