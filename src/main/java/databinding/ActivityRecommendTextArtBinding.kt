/*
 * Binds a layout whose root is the RecyclerView itself, so getRoot and rvTextArt are the same
 * view, and bind only casts it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ActivityRecommendTextArtBinding(val rvTextArt: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rvTextArt

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_recommend_text_art, parent, attachToParent))

        /**
         * Throws ClassCastException if the layout's root is not a RecyclerView.
         */
        fun bind(view: View) = ActivityRecommendTextArtBinding(view as RecyclerView)
    }
}
