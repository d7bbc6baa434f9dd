/*
 * Binds the recommended themes layout, a LinearLayout holding a back Button and the theme list.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ActivityRecommendThemeBinding(
    private val rootView: LinearLayout,
    val ivBack: Button,
    val rvTheme: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With attachToParent, inflate returns the parent, so the new root is taken as the
         * parent's last child; parent must then be non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityRecommendThemeBinding =
            bind(inflater.inflate(R.layout.activity_recommend_theme, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Throws if the root is not a LinearLayout or if either id is missing.
         */
        fun bind(view: View): ActivityRecommendThemeBinding = ActivityRecommendThemeBinding(
            view as LinearLayout,
            ivBack = view.findViewById(R.id.ivBack)!!,
            rvTheme = view.findViewById(R.id.rvTheme)!!,
        )
    }
}
