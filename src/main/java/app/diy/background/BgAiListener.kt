/*
 * Callbacks from AI rows: add an image, pick an AI background, or choose a feature.
 */
package app.diy.background

import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import com.bralerix.data.ai.data.AiPicToPicFeatureItem

interface BgAiListener {
    fun onAddImageClick()
    fun onAiBgClick(item: DiyBgAiItem)

    fun onAiFeatureClick(item: AiPicToPicFeatureItem)
}
