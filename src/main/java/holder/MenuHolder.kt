package holder

import android.view.View

/** A page of the keyboard menu, built over its root view. */
open class MenuHolder(@JvmField val rootView: View)
