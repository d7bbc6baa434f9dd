package utils

import android.view.View
import gs.ViewUtils

fun View.hide() = ViewUtils.hide(this)
