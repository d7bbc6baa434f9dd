/*
 * Set on a presenter through setView; updateProgress takes the download progress as an Int.
 */
package contract

/** The states an unlock sheet shows while its resource downloads. */
interface UnlockView {
    fun showProgress()
    fun showDownloadButton()
    fun showDownloadComplete()
    fun updateProgress(progress: Int)
}
