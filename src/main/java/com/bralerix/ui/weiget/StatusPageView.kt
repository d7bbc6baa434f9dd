/*
 * Shows a loading view or an error view over a page and hides itself when neither is visible; each
 * setter changes one view and then works out its own visibility again.
 */
package com.bralerix.ui.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.ikeyboard.theme.pink.love.R

/** A page's loading and load-failed states over its content; the failed state has a retry button. */
class StatusPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val loadingView: View
    private val errorView: View
    private val retryButton: View

    init {
        // Inflates straight into this FrameLayout; requireViewById throws if the layout lacks any
        // of the three ids.
        LayoutInflater.from(context).inflate(R.layout.view_status_page, this, true)
        loadingView = ViewCompat.requireViewById(this, R.id.statusLoading)
        errorView = ViewCompat.requireViewById(this, R.id.statusError)
        retryButton = ViewCompat.requireViewById(this, R.id.btnRetry)
        // Applies the layout's starting visibilities at once.
        update()
    }

    fun setLoadingVisible(visible: Boolean) {
        loadingView.isVisible = visible
        update()
    }

    fun setErrorVisible(visible: Boolean) {
        errorView.isVisible = visible
        update()
    }

    fun setRetryListener(onRetry: () -> Unit) {
        retryButton.setOnClickListener { onRetry() }
    }

    private fun update() {
        // Both states can be visible together; the whole view hides only when both are off.
        isVisible = loadingView.isVisible || errorView.isVisible
    }
}
