package dp

import androidx.fragment.app.FragmentActivity
import setup.SetupDialogController
import setup.getSetupStep

/** Before a resource of [type] is applied: true once the keyboard is enabled and chosen, else the setup prompt shows. */
object PermissionChecker {
    @JvmStatic
    fun check(activity: FragmentActivity, type: String, name: String, key: String): Boolean {
        val step = activity.getSetupStep()
        if (step == 0) return true
        SetupDialogController().show(step, activity.supportFragmentManager, name)
        return false
    }
}
