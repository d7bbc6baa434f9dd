/*
 * A view binding for the theme detail layout, whose root must be a ConstraintLayout. Every child
 * view, from the close and icon images to the download progress views and the ad container, is
 * resolved by id when the binding is built. So a binding either holds all of them or is never
 * created.
 */
package yj

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

/**
 * The lookups run against rootView in field order, and a missing id throws
 * IllegalArgumentException from requireViewById.
 */
class ThemeDetailBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    val closeIV: ImageView = ViewCompat.requireViewById(rootView, R.id.closeIV)
    val promotionIV: ImageView = ViewCompat.requireViewById(rootView, R.id.promotionIV)
    val iconIV: ImageView = ViewCompat.requireViewById(rootView, R.id.iconIV)
    val nameTV: TextView = ViewCompat.requireViewById(rootView, R.id.nameTV)
    val ivDownloadComplete: ImageView = ViewCompat.requireViewById(rootView, R.id.ivDownloadComplete)
    val descTV: TextView = ViewCompat.requireViewById(rootView, R.id.descTV)
    val pbDownloadPercent: ProgressBar = ViewCompat.requireViewById(rootView, R.id.pbDownloadPercent)
    val tvDownloadPercent: TextView = ViewCompat.requireViewById(rootView, R.id.tvDownloadPercent)
    val loadingBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.loadingBar)
    val tvAction: TextView = ViewCompat.requireViewById(rootView, R.id.tvAction)
    val tvDownload: TextView = ViewCompat.requireViewById(rootView, R.id.tvDownload)
    val tvSubscribeDownload: TextView = ViewCompat.requireViewById(rootView, R.id.tvSubscribeDownload)
    val adContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.adContainer)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ThemeDetailBinding =
            bind(inflater.inflate(R.layout.theme_detail, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ThemeDetailBinding(view as ConstraintLayout)
    }
}
