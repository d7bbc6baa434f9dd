package panel

import android.view.View

/** A keyboard panel, built over its root view. */
open class BasePanel(@JvmField val root: View)
