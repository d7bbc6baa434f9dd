/*
 * A single callback with no arguments; the host is given no row or item with it.
 */
package host

/** A page hosting the download page's recommendations; told when the user asks for more of a row. */
interface DownloadHost {
    fun onRecommendAction()
}
