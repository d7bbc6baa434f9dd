/*
 * Binds the unlock_sheet layout: title, content, the ad card and the unlock, download and apply
 * buttons, plus a download bar wrapped in the nested Progress class. Lookups happen with
 * requireViewById during construction, so a missing id throws at bind time.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class UnlockSheetBinding private constructor(private val rootView: View) : ViewBinding {
    /** The download bar block: its frame and the bar. */
    class Progress(val root: FrameLayout) {
        /**
         * Searched only inside root, so the progressBar id must sit under the progressBarDownload
         * frame.
         */
        val progressBar: ProgressBar = ViewCompat.requireViewById(root, R.id.progressBar)
    }

    val tvUnlockTitle: TextView = ViewCompat.requireViewById(rootView, R.id.tvUnlockTitle)
    val llUnlockContent: LinearLayout = ViewCompat.requireViewById(rootView, R.id.llUnlockContent)
    val cardUnlockAd: FrameLayout = ViewCompat.requireViewById(rootView, R.id.cardUnlockAd)
    val btnUnlockAd: Button = ViewCompat.requireViewById(rootView, R.id.btnUnlockAd)
    /**
     * The view under progressBarDownload has to be a FrameLayout, because Progress takes one.
     */
    val progressBarDownload = Progress(ViewCompat.requireViewById(rootView, R.id.progressBarDownload))
    val btnDownload: Button = ViewCompat.requireViewById(rootView, R.id.btnDownload)
    val btnApply: Button = ViewCompat.requireViewById(rootView, R.id.btnApply)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates unattached so the binding wraps the sheet root, then adds it to parent when
         * attachToParent is true.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): UnlockSheetBinding =
            bind(inflater.inflate(R.layout.unlock_sheet, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = UnlockSheetBinding(view)
    }
}
