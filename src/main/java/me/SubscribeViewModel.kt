/*
 * Holds the subscribe page's state over the shared billing repository: product cards, list items,
 * the subscribed flag and one-shot toast events. On creation it resets the repository's buy status
 * and then watches it in viewModelScope, turning each failure into a failure toast. initSubscribe
 * hands setup to SubscribeInitializer in the same scope, so the watching and the setup both stop
 * when the view model is cleared.
 */
package me

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import billing.source.BillingHolder
import billing.source.SkuBuyStatus
import com.bralerix.data.model.Item
import com.bralerix.plugin.track.TrackSpec
import com.ikeyboard.theme.pink.love.R
import com.kk.subscribe.sdk.BillingRepository
import com.kk.subscribe.ui.model.ProductConfig
import com.kk.subscribe.ui.model.SubscribeCard
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import common.Event

class SubscribeViewModel(application: Application) : AndroidViewModel(application) {
    val billingRepository: BillingRepository = BillingHolder.repository
    val cards = MutableLiveData<MutableList<SubscribeCard>>()
    val mutableItems = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = mutableItems
    val toastEvent = MutableLiveData<Event<Int>>()
    /**
     * Set from the combined purchase states by OnSkuStatesChanged.
     */
    val subscribed = MutableLiveData<Boolean>()
    var trackSpec: TrackSpec? = null
    var selectedProduct: ProductConfig? = null
    var selectedSku: String? = null

    init {
        val dataSource = billingRepository.dataSource
        // Resets the shared source's status before the collector below starts observing it.
        dataSource.updateBuyStatus(SkuBuyStatus.SKU_BUY_INITIAL)
        // Collection runs on viewModelScope's main dispatcher, so setting toastEvent.value here is
        // allowed; each failure gets a new Event, so its toast can be shown once.
        dataSource.skuBuyState.onEach {
            if (it == SkuBuyStatus.SKU_BUY_FAIL) toastEvent.value = Event(R.string.subscribe_failed)
        }.launchIn(viewModelScope)
    }

    fun initSubscribe() {
        viewModelScope.launch { SubscribeInitializer(this@SubscribeViewModel).initSubscribe() }
    }
}
