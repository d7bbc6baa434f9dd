/*
 * Lays out its children in one vertical column, centred both ways; this is set in init, so views
 * made from XML and from code get the same layout.
 */
package com.bralerix.ui.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

/** A tab of the home screen's bar: its icon above its label, centred; selecting it selects both. */
class CenterTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }
}
