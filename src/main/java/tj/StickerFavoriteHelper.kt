/*
 * Forwards sticker page closes to ThemeFavoriteHelper.onPageClose with the same activity.
 */
package tj

import android.app.Activity
import sj.ThemeFavoriteHelper

/** Reports that a sticker page was closed. */
object StickerFavoriteHelper {
    fun onPageClose(activity: Activity) = ThemeFavoriteHelper.onPageClose(activity)
}
