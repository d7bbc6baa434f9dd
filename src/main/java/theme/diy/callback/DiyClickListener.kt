/*
 * A single shared instance serves every panel, since the listener holds no state.
 */
package theme.diy.callback

import android.view.View

/** Takes taps on the preview's control panels, so they don't reach the page below. */
class DiyClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View) {}

    companion object {
        val instance = DiyClickListener()
    }
}
