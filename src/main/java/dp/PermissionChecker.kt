/*
 * Gates applying a resource on keyboard setup. Setup step 0 lets the resource through. Any other
 * step opens the setup page, carrying the resource's type, name and key, and returns false so the
 * caller stops.
 */
package dp

import androidx.fragment.app.FragmentActivity
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import setup.buildSetupBundle
import setup.getSetupStep

/** Before a resource of [type] is applied: true once the keyboard is enabled and chosen, else the setup page opens. */
object PermissionChecker {
    @JvmStatic
    fun check(activity: FragmentActivity, type: String, name: String, key: String): Boolean {
        if (activity.getSetupStep() == 0) return true
        activity.startActivity(SetupKeyboardActivity.newIntent(activity, buildSetupBundle(type, name, key, type, "other")))
        return false
    }
}
