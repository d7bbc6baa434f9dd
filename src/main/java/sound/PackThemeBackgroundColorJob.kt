package sound

import androidx.appcompat.widget.AppCompatImageView
import com.bralerix.sound.ui.KeyboardSoundTryActivity
import kotlinx.coroutines.CoroutineScope
import style.applyThemeColor
import themecolor.parseThemeColor

/**
 * Reads the theme color from the background image and applies it to the activity and its action bar.
 *
 * @param activity The reference to the [KeyboardSoundTryActivity].
 */
class PackThemeBackgroundColorJob(private val activity: KeyboardSoundTryActivity) : suspend (CoroutineScope) -> Unit {

    /**
     * Reads and changes views, so it must run on the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val backgroundView: AppCompatImageView = activity.binding.bgIV
        val themeColor = parseThemeColor(backgroundView, null)
        // The same color goes to the activity and its action bar so they match.
        applyThemeColor(activity, themeColor.color)
        activity.binding.actionBar.setBackgroundColor(themeColor.color)
    }
}
