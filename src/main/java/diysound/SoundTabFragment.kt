/*
 * An editor page built without arguments; both its save hook and its restore hook do nothing with
 * the Bundle.
 */
package diysound

import android.os.Bundle
import app.diy.theme2.DiyResourceFragment

/** A DIY editor tab page; the pager only creates it. */
class SoundTabFragment : DiyResourceFragment() {
    override fun onSaveState(outState: Bundle) = Unit

    override fun onRestoreState(savedInstanceState: Bundle?) = Unit

    companion object {
        fun newInstance() = SoundTabFragment()
    }
}
