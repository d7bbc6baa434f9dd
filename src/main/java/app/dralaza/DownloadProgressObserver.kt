package app.dralaza

import com.bralerix.ui.themes.detail.ThemeDetailFragment

class DownloadProgressObserver(private val fragment: ThemeDetailFragment) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        val progress = p1
        // Values outside 0..100, such as -1 or 101, leave the bar and text unchanged.
        if (progress in 0..100) {
            fragment.getBinding().progressBar.progress = progress
            fragment.getBinding().percentText.text = "$progress%"
        }
    }
}
