/*
 * On each surface change, the engine decodes the saved PNG from the app's files directory and
 * draws it over the whole surface. If the file is missing or cannot be decoded, it paints the
 * surface black. imageFile is the only place this path is built, so whatever writes the picture
 * and this service agree on it.
 */
package com.kk.parallax.wallpaper

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import java.io.File

/** A live wallpaper drawing the picture the pack saved, filling the screen. */
open class ParallaxWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = object : Engine() {
        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // lockCanvas returns null while the surface cannot be drawn on; that frame is then
            // skipped.
            val canvas = holder.lockCanvas() ?: return
            val bitmap = BitmapFactory.decodeFile(imageFile(this@ParallaxWallpaperService).path)
            // The null source rect takes the whole bitmap and stretches it to width by height,
            // without keeping its aspect ratio.
            if (bitmap == null) canvas.drawColor(Color.BLACK) else canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), null)
            holder.unlockCanvasAndPost(canvas)
        }
    }

    companion object {
        fun imageFile(context: Context) = File(context.filesDir, "live_wallpaper.png")
    }
}
