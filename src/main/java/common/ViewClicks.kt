package common

import android.view.View
import util.ClickUtils

/** A click listener that lets a double tap act once. */
fun View.onClick(action: (View) -> Unit) = setOnClickListener(ClickUtils.ClickListenerAdapter(action))
