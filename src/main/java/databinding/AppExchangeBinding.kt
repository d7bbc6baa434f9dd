/*
 * Binds the dialog_app_exchange layout to its name text and its get and later buttons; the
 * constructor is private, so bindings come only from inflate or bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class AppExchangeBinding private constructor(
    private val rootView: View,
    val tvName: TextView,
    val btnGet: TextView,
    val btnLater: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.dialog_app_exchange, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = AppExchangeBinding(view, view.findViewById<TextView>(R.id.tv_name)!!, view.findViewById<TextView>(R.id.btn_get)!!,
            view.findViewById<TextView>(R.id.btn_later)!!)
    }
}
