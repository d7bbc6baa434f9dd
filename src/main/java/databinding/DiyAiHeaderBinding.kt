/*
 * Holds the views of the diy_ai_header layout: a background image with a cover view, a general
 * loading spinner with progress text, a failure image, a progress bar, a status label and a
 * check-now label. The private constructor resolves them all eagerly, and bind is the only way to
 * construct it. inflate produces the root and forwards it to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

/**
 * Fields are initialized in declaration order during construction. requireViewById throws
 * IllegalArgumentException on an absent id, so a binding object always holds all eight views.
 */
class DiyAiHeaderBinding private constructor(private val rootView: View) : ViewBinding {
    val ivBackground: ImageView = ViewCompat.requireViewById(rootView, R.id.ivBackground)
    val bgContentCover: View = ViewCompat.requireViewById(rootView, R.id.bgContentCover)
    val loadingGeneral: ProgressBar = ViewCompat.requireViewById(rootView, R.id.loadingGeneral)
    val tvProgressText: TextView = ViewCompat.requireViewById(rootView, R.id.tvProgressText)
    val ivFailed: ImageView = ViewCompat.requireViewById(rootView, R.id.ivFailed)
    val progressBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progressBar)
    val tvStatus: TextView = ViewCompat.requireViewById(rootView, R.id.tvStatus)
    val tvCheckNow: TextView = ViewCompat.requireViewById(rootView, R.id.tvCheckNow)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.diy_ai_header, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = DiyAiHeaderBinding(view)
    }
}
