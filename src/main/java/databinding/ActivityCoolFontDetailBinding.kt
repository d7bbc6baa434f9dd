/*
 * Binds the cool-font detail layout: building the binding resolves the name, preview and input
 * views with ViewCompat.requireViewById, which throws IllegalArgumentException for a missing id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ActivityCoolFontDetailBinding private constructor(private val rootView: View) : ViewBinding {
    val tvName: TextView = ViewCompat.requireViewById(rootView, R.id.tvName)
    val tvPreview: TextView = ViewCompat.requireViewById(rootView, R.id.tvPreview)
    /**
     * A JVM field, so Java callers read editInput directly instead of through a getter.
     */
    @JvmField val editInput: EditText = ViewCompat.requireViewById(rootView, R.id.editInput)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates unattached, so the layout still gets the parent's layout params, then adds it
         * by hand; a null parent skips the add.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityCoolFontDetailBinding =
            bind(inflater.inflate(R.layout.activity_cool_font_detail, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivityCoolFontDetailBinding(view)
    }
}
