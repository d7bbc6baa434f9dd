/*
 * Writes a download percentage into the dialog's progress bar and text, and drops values outside 0
 * to 100.
 */
package app.dralaza

class DownloadProgressObserver(private val fragment: DralaZaDialog) : (Int) -> Unit {
    /**
     * For example, 42 sets the bar to 42 and the text to "42%", while -1 or 101 leaves both
     * unchanged.
     */
    override fun invoke(progress: Int) {
        if (progress in 0..100) {
            fragment.binding.downloadProgress.progress = progress
            fragment.binding.progressText.text = "$progress%"
        }
    }
}
