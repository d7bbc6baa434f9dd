/*
 * Loads a drawable through the view model's Application context, so no Activity is needed for it.
 */
package ext

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel

object ViewModelResources {
    fun getDrawable(viewModel: AndroidViewModel, resId: Int): Drawable? =
        ContextCompat.getDrawable(viewModel.getApplication(), resId)
}
