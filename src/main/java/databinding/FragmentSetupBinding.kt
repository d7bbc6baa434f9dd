/*
 * Exposes the views of the fragment_setup layout: an ad container, two step rows with labels and
 * finish icons, a theme name, a single blocking view, a progress bar and a center image. It
 * mirrors FragmentBottomSetup2Binding but has one blocking view in place of four and no close
 * icon. The private constructor resolves every id once, and bind and inflate both end there.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

/**
 * requireViewById throws IllegalArgumentException at the first absent id, so a binding exists only
 * when all eleven views were found.
 */
class FragmentSetupBinding private constructor(private val rootView: View) : ViewBinding {
    val adContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.adContainer)
    val llStep1: LinearLayout = ViewCompat.requireViewById(rootView, R.id.llStep1)
    val llStep2: LinearLayout = ViewCompat.requireViewById(rootView, R.id.llStep2)
    val tvThemeName: TextView = ViewCompat.requireViewById(rootView, R.id.tvThemeName)
    /**
     * The step labels and finish icons are declared as AppCompat types, so the layout must use
     * those classes or the assignment fails with a cast error.
     */
    val step1: AppCompatTextView = ViewCompat.requireViewById(rootView, R.id.step1)
    val step2: AppCompatTextView = ViewCompat.requireViewById(rootView, R.id.step2)
    val ivStep1Finish: AppCompatImageView = ViewCompat.requireViewById(rootView, R.id.ivStep1Finish)
    val ivStep2Finish: AppCompatImageView = ViewCompat.requireViewById(rootView, R.id.ivStep2Finish)
    val blocking: View = ViewCompat.requireViewById(rootView, R.id.blocking)
    val progressBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progressBar)
    val ivCenter: ImageView = ViewCompat.requireViewById(rootView, R.id.ivCenter)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentSetupBinding =
            bind(inflater.inflate(R.layout.fragment_setup, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = FragmentSetupBinding(view)
    }
}
