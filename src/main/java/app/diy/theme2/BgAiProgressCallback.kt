/*
 * Serves as an (Int) -> Unit progress callback. Each call rewrites the DiyResourceFragment
 * header's percentage text and progress bar, but only when the header isReady and
 * DiyAiHelper.itemState holds an item whose status is 1.
 */
package app.diy.theme2

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import app.diy.theme.DiyAiHelper

class BgAiProgressCallback(private val owner: DiyResourceFragment) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        val header = owner.binding.headerView
        if (header.isReady) {
            val item = DiyAiHelper.itemState.value
            if (item != null && item.status == 1) {
                val progressStr = progress.toString()
                val text = "$progressStr%"
                val spannable = SpannableStringBuilder(text)
                // Enlarges only the digits: for 42 the text "42%" gets 2x size over indices 0
                // until 2, and "%" keeps its normal size.
                spannable.setSpan(
                    RelativeSizeSpan(2.0f),
                    0,
                    progressStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                header.binding.tvProgressText.setText(spannable)
                header.binding.progressBar.setProgress(progress)
            }
        }
    }
}
