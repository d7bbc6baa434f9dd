package com.bralerix.ikeyboarduirestruct.pageddragdropgrid

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** Root of a keyboard settings menu page. */
class SettingsLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
