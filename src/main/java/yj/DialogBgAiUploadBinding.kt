/*
 * A hand-written view binding for the AI upload dialog layout. Its LinearLayout root holds the
 * camera, gallery and cancel views, which bind() finds by id.
 */
package yj

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class DialogBgAiUploadBinding(
    private val rootView: LinearLayout,
    val llCamera: LinearLayout,
    val llGallery: LinearLayout,
    val tvCancel: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With attachToParent true, LayoutInflater.inflate returns the parent, so the newly added
         * last child is bound instead. In that case parent must be non-null, or this throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DialogBgAiUploadBinding =
            bind(inflater.inflate(R.layout.dialog_bg_ai_upload, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * If the root is not a LinearLayout, or any of the ids is missing, this throws instead of
         * returning a partial binding.
         */
        fun bind(view: View): DialogBgAiUploadBinding = DialogBgAiUploadBinding(
            view as LinearLayout,
            llCamera = view.findViewById(R.id.llCamera)!!,
            llGallery = view.findViewById(R.id.llGallery)!!,
            tvCancel = view.findViewById(R.id.tvCancel)!!,
        )
    }
}
