/*
 * Binds the kaomoji detail layout: close, unlock and share are Buttons, and title and content are
 * TextViews, all under a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ActivityKaomojiDetailBinding(
    private val rootView: LinearLayout,
    val ivClose: Button,
    val tvTitle: TextView,
    val tvContent: TextView,
    val btnUnlock: Button,
    val ivShare: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With attachToParent, inflate returns the parent, so the new root is taken as the
         * parent's last child; parent must then be non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityKaomojiDetailBinding =
            bind(inflater.inflate(R.layout.activity_kaomoji_detail, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * The cast fails unless the root is a LinearLayout, and each !! fails if its id is absent.
         */
        fun bind(view: View): ActivityKaomojiDetailBinding = ActivityKaomojiDetailBinding(
            view as LinearLayout,
            ivClose = view.findViewById(R.id.ivClose)!!,
            tvTitle = view.findViewById(R.id.tvTitle)!!,
            tvContent = view.findViewById(R.id.tvContent)!!,
            btnUnlock = view.findViewById(R.id.btnUnlock)!!,
            ivShare = view.findViewById(R.id.ivShare)!!,
        )
    }
}
