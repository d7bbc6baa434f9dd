/*
 * Click handlers and an image-load listener for the keyboard detail page. Each one holds the page
 * fragment and, when fired, reaches the fragment's view models or its binding. The click classes
 * are plain (View) -> Unit functions, so they can be passed straight to a view's click setter, and
 * the clicked view is never read.
 */
package detail

import android.graphics.drawable.Drawable
import android.view.View
import com.bralerix.ui.themes.group.keyboard.RalveTraKeyboardDetailFragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class UnlockClickListener(private val fragment: RalveTraKeyboardDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.detailViewModel.themeStatus.value = 2
    }
}

class DownloadClickListener(private val fragment: RalveTraKeyboardDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) = fragment.packViewModel.startDownload()
}

class ApplyClickListener(private val fragment: RalveTraKeyboardDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) = fragment.detailViewModel.apply()
}

class RetryListener(private val fragment: RalveTraKeyboardDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // With no pack item loaded yet, the retry does nothing; otherwise the same item is bound
        // to the detail again.
        fragment.packViewModel.ralveTraItem?.let(fragment.detailViewModel::bindDetail)
    }
}

/** Shows the page's error when the preview cannot be loaded. */
class PreviewRequestListener(private val fragment: RalveTraKeyboardDetailFragment) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // Once the page's view is gone the binding is null, and the error view is skipped;
        // returning false still lets Glide run its own failure handling on the target.
        fragment.bindingOrNull?.viewDetailStatus?.setErrorVisible(true)
        return false
    }

    /**
     * Returning false lets Glide put the loaded image into the target as usual.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
}
