/*
 * Serves as both an activity-result callback and a fragment-result listener. Either answer is
 * reduced to a success flag, and the ResultMessage built from the request code and that flag is
 * logged under the activity's class name.
 */
package results

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import com.bralerix.ui.themes.detail.ResultMessage

/** Logs what a page opened from the theme detail hands back, by its request code. */
class DetailActivityResultCallback(private val activity: Activity, private val requestCode: Int) :
    ActivityResultCallback<ActivityResult>, FragmentResultListener {
    override fun onActivityResult(result: ActivityResult) = log(result.resultCode == Activity.RESULT_OK)

    /**
     * A bundle without "is_success" counts as a failure.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) = log(result.getBoolean("is_success"))

    private fun log(isSuccess: Boolean) {
        Log.i(activity.localClassName, ResultMessage(requestCode, isSuccess)())
    }
}
