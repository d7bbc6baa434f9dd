/*
 * Resolves the local path to a URI string stored on the item (null if unresolved), publishes the
 * item with its selection state, then clears isProcessing.
 */
package app.diy.background

import android.app.Application
import app.diy.ai.model.AiItemState
import com.quaberia.diy.theme.ai.data.DiyBgAiItem

internal suspend fun BackgroundViewModel.onAiBgItemClick(localPath: String?, item: DiyBgAiItem, selected: Boolean) {
        val uri = uriResolver.resolve(getApplication<Application>(), localPath)
        item.targetUri = uri?.toString()
        aiItemLiveData.value = AiItemState(item, selected)
        isProcessing = false
}
