package com.google.android.exoplayer2.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.sticker.store.StickerStoreFragment
import com.ikeyboard.theme.pink.love.R

/** The app's merged click lambda (not an ExoPlayer class): kind 14 is the store tab's "more" button. */
class j_2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 14) {
            AlertDialog.Builder((target as StickerStoreFragment).requireContext())
                .setMessage(R.string.more_apps_alert)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
