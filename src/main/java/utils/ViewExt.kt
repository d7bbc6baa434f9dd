/*
 * Extension form of ViewUtils.hide, for calling directly on a view.
 */
package utils

import android.view.View
import ext.ViewUtils

fun View.hide() = ViewUtils.hide(this)
