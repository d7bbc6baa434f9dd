/*
 * A dialog fragment whose showDialog simply forwards the manager and tag to DialogFragment.show.
 */
package com.bralerix.ui.detail

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The unlock dialog of the wallpaper in its "extra_wallpaper" argument. */
class WallpaperUnlockDialog : DialogFragment() {
    fun showDialog(manager: FragmentManager, tag: String) = show(manager, tag)
}
