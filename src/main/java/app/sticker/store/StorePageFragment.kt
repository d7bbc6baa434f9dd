/*
 * Base for store pages whose layout root is a TextView; a subclass passes a string resource that
 * becomes its text once the view is created.
 */
package app.sticker.store

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ikeyboard.theme.pink.love.R

/** A store page that shows its title. */
abstract class StorePageFragment(@StringRes private val title: Int) : Fragment(R.layout.fragment_store_page) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as TextView).setText(title)
    }
}
