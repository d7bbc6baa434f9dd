/*
 * Pixel sizes converted from dp once, when the object initialises, so later density changes are
 * not picked up.
 */
package app.ui.style

import app.util.ViewUtils

object Dimens {

    val itemPadding = ViewUtils.dpToPx(5f)

    val itemPaddingLarge = ViewUtils.dpToPx(7f)

    val cardMargin = ViewUtils.dpToPx(5f)

    val cardRadius = ViewUtils.dpToPx(5f)

    val strokeWidth = ViewUtils.dpToPx(3f)

    val strokeWidthThin = ViewUtils.dpToPx(3f)

}
