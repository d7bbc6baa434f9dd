/*
 * Binds the keyboard sound try layout to its background image and action bar, both resolved at
 * construction with requireViewById.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ActivityKeyboardSoundTryBinding private constructor(private val rootView: View) : ViewBinding {
    val bgIV: AppCompatImageView = ViewCompat.requireViewById(rootView, R.id.bgIV)
    val actionBar: View = ViewCompat.requireViewById(rootView, R.id.actionBar)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Attaching happens after inflation by addView, so the binding always wraps the inflated
         * root; with a null parent it stays detached.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityKeyboardSoundTryBinding =
            bind(inflater.inflate(R.layout.activity_keyboard_sound_try, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivityKeyboardSoundTryBinding(view)
    }
}
