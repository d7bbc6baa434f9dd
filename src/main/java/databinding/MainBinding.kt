/*
 * Binds the main layout. The constructor looks up the four CenterTextLayout views and flActivate2
 * as soon as inflate or bind passes in the root, so each id must exist in that layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bralerix.ui.weiget.CenterTextLayout
import com.ikeyboard.theme.pink.love.R

class MainBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * !! throws if the id is missing, and a view of another class under this id fails the cast to
     * CenterTextLayout.
     */
    val keyboardPreviewIV: CenterTextLayout = rootView.findViewById<CenterTextLayout>(R.id.keyboardPreviewIV)!!
    val wallpaperIV: CenterTextLayout = rootView.findViewById<CenterTextLayout>(R.id.wallpaperIV)!!
    val themeIV: CenterTextLayout = rootView.findViewById<CenterTextLayout>(R.id.themeIV)!!
    val myAppIV: CenterTextLayout = rootView.findViewById<CenterTextLayout>(R.id.myAppIV)!!
    val flActivate2: View = rootView.findViewById<View>(R.id.flActivate2)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Passes attachToParent straight to LayoutInflater.inflate and binds whatever view it
         * returns.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.main, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = MainBinding(view)
    }
}
