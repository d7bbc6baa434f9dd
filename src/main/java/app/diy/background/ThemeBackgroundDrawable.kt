/*
 * Wraps a theme's stored keyboard background picture in a BitmapDrawable tied to the application's
 * resources, so it can be used as a view background.
 */
package app.diy.background

import android.graphics.drawable.BitmapDrawable
import appstartup.AppContextHolder
import app.theme.ThemeStorage

/**
 * Returns null when no bitmap is stored under "keyboard_background" or when loading throws.
 */
internal fun BackgroundViewModel.themeBackgroundDrawable(themeStorage: ThemeStorage): BitmapDrawable? = try {
    val bitmap = themeStorage.getBitmap("keyboard_background", false)
    // The resources come from the application-wide context, so no activity is needed.
    val resources = AppContextHolder.getInstance().context.resources
    if (bitmap != null) BitmapDrawable(
        resources,
        bitmap,
    ) else null
} catch (e: Exception) {
    null
}
