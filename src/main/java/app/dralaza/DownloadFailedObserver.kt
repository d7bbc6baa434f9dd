/*
 * Shows a long download-failed toast in the dialog's activity on each call, whatever the flag's
 * value.
 */
package app.dralaza

import android.widget.Toast
import com.ikeyboard.theme.pink.love.R

class DownloadFailedObserver(private val fragment: DralaZaDialog) : (Boolean?) -> Unit {
    override fun invoke(failed: Boolean?) {
        Toast.makeText(fragment.requireActivity(), R.string.download_failed, Toast.LENGTH_LONG).show()
    }
}
