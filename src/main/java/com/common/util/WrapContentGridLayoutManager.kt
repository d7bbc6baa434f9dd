package com.common.util

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** A three-column grid that takes the height of its content, for grids inside a scrolling page. */
class WrapContentGridLayoutManager(context: Context) : GridLayoutManager(context, 3)
