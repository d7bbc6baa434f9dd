/*
 * Groups four callbacks: one takes a ParallaxImage, two take an Int and Bitmap, one takes nothing.
 */
package ui.parallax

import android.graphics.Bitmap

import com.zalrara.parallax.image.feature.parallax.model.ParallaxImage

class ParallaxCallbacks(
    val onImage: (ParallaxImage) -> Unit,
    val onFirstBitmap: (Int, Bitmap) -> Unit,
    val onSecondBitmap: (Int, Bitmap) -> Unit,
    val onFinished: () -> Unit
)
