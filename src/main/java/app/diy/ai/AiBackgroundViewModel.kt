/*
 * Holds the state of an AI background screen as LiveData: the feature list, the chosen image URI,
 * the result item and a one-shot loading event. Callers set uriString, usePicToPic and the item
 * fields, then call initData. After that, markComplete and applyWallpaper act on the current
 * result.
 */
package app.diy.ai

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import com.quaberia.diy.theme.res.bg.model.BgAiItem
import com.bralerix.data.ai.data.AiPicToPicFeatureItem
import app.diy.theme.DiyAiHelper
import common.Event

class AiBackgroundViewModel : ViewModel() {
	val featuresLive = MutableLiveData<List<AiPicToPicFeatureItem>>()
	val features: LiveData<List<AiPicToPicFeatureItem>> = featuresLive

	val resultLive = MutableLiveData<DiyBgAiItem>()
	val result: LiveData<DiyBgAiItem> = resultLive

	val loadingLive = MutableLiveData<Event<Boolean>>()
	val loading: LiveData<Event<Boolean>> = loadingLive

	val uriLive = MutableLiveData<Uri?>()
	val uri: LiveData<Uri?> = uriLive

	var uriString = ""
	var usePicToPic = true
	var bgItem: BgAiItem? = null
	var diyItem: DiyBgAiItem? = null
	var picItem: AiPicToPicFeatureItem? = null

	var started = false

	fun initData() {
		bgItem?.let {
			featuresLive.setValue(it.list)
		}
		uriLive.value = Uri.parse(uriString)
		// The started flag seeds the result and loading event only once, so later initData calls
		// only refresh the features and URI.
		if (!started) {
			started = true
			if (usePicToPic) {
				picItem?.let {
					resultLive.setValue(DiyBgAiItem(it, uriString))
					loadingLive.setValue(Event(true))
				}
			} else {
				diyItem?.let {
					resultLive.setValue(it)
					loadingLive.setValue(Event(true))
				}
			}
		}
	}

	fun markComplete() {
		// Does nothing until a result exists. Otherwise it sets status 1, re-emits the same item
		// so observers refresh, and then submits it.
		val item = resultLive.value ?: return
		item.status = 1
		resultLive.setValue(item)
		DiyAiHelper.postAiRequest(item)
	}

	/** Hands the result to the editor as the AI task's item. */
	fun applyWallpaper() {
		DiyAiHelper.itemLiveData.value = resultLive.value
	}
}
