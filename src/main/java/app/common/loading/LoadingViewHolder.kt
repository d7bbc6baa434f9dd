/*
 * A holder with no bind step. create inflates the row with the parent's layout params without
 * attaching it, because RecyclerView attaches rows itself.
 */
package app.common.loading

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ikeyboard.theme.pink.love.R

/** The footer row shown while a list loads its next page. */
class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) =
            LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_loading, parent, false))
    }
}
