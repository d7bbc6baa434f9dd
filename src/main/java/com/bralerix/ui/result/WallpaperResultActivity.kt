/*
 * Shows a plain message that the wallpaper was applied; start opens it from any Context and passes
 * the page name as the extra "page_name".
 */
package com.bralerix.ui.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ikeyboard.theme.pink.love.R

/** Tells that the wallpaper is set. */
class WallpaperResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole content is one TextView built in code, so no layout file is inflated.
        setContentView(TextView(this).apply { setText(R.string.wallpaper_applied) })
    }

    companion object {
        fun start(context: Context, pageName: String?) {
            context.startActivity(Intent(context, WallpaperResultActivity::class.java).putExtra("page_name", pageName))
        }
    }
}
