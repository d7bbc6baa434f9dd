/*
 * The mutable state of one AI background job, changed in place as it moves through its statuses.
 * category is always "ai", and title is read live from the feature's description.
 */
package com.quaberia.diy.theme.ai.data

import com.bralerix.data.ai.data.AiPicToPicFeatureItem

/** One AI background generation of [originalUrl] in the style [item]; status 0 new, 1 generating, 2 done, 3 failed, 4 failure seen. */
class DiyBgAiItem(val item: AiPicToPicFeatureItem, val originalUrl: String) {
    var status = 0
    var taskId: String? = null
    var promptId: String? = null
    var targetOnlineUrl: String? = null
    var targetUri: String? = null
    var hasLoading = false
    var isSelect = false
    var isSelected = false
    val category get() = "ai"
    val title get() = item.featureDesc
}
