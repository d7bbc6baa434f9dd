/*
 * Binds the home layout: inflate or bind hands over the root, and the constructor looks up
 * viewPager and ivSubscribe right away, so a layout missing either id throws at !! while the
 * binding is built. @JvmField makes viewPager a plain field for Java callers, while ivSubscribe is
 * reached through a getter.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.ikeyboard.theme.pink.love.R

class HomeBinding private constructor(private val rootView: View) : ViewBinding {
    @JvmField val viewPager: ViewPager2 = rootView.findViewById(R.id.viewPager)!!
    val ivSubscribe: View = rootView.findViewById(R.id.ivSubscribe)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.home, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = HomeBinding(view)
    }
}
