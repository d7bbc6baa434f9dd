/*
 * Pages through one category's fonts. loadData fetches the next page on the IO dispatcher, inserts
 * an ad placeholder, and publishes the page on the main thread: the first page goes to items with
 * a footer row, and each later page goes to moreItems. rowCount tracks the rows already handed
 * out, so each ad request carries the ad's position in the whole list. showAd takes such a
 * position and publishes a ready ad with it through embeddedAd.
 */
package of

import adcore.AdView2
import android.app.Activity
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingViewItem
import com.bralerix.data.model.NativeAdItem
import com.bralerix.plugin.manager.App
import com.bralerix.zallerio.model.ZalleRioItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.SubscribeConfigManager
import network.ServerSettings
import nj.SecondaryAdUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The cool fonts of one category, fetched from the app server a page at a time: [items] gets the first page,
 * [moreItems] each later one. Each page gets a native-ad row (unless subscribed), asked for through [adRequest].
 */
class ZalleRioViewModel : ViewModel() {
    var categoryKey = ""
    var categoryName = ""
    /**
     * Index of the next page to fetch; setting it back to 0 restarts paging, since loadData then
     * re-enables hasMore and the first-page branch resets rowCount.
     */
    var page = 0

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items
    private val _moreItems = MutableLiveData<List<Item>>()
    val moreItems: LiveData<List<Item>> = _moreItems
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading
    val errorState = MutableLiveData(false)
    val error: LiveData<Boolean> = errorState
    private val _adRequest = MutableLiveData<Int?>()
    val adRequest: LiveData<Int?> = _adRequest
    private val _embeddedAd = MutableLiveData<Pair<Int, AdView2>>()
    val embeddedAd: LiveData<Pair<Int, AdView2>> = _embeddedAd

    /**
     * Blocks overlapping loads; both loadData and its result handling run on the main thread.
     */
    private var fetching = false
    /**
     * Turns false after an empty page and stays false until page returns to 0.
     */
    private var hasMore = true
    /**
     * Counts the font and ad rows published so far, without the footer.
     */
    private var rowCount = 0

    fun loadData() {
        if (page == 0) hasMore = true
        if (fetching || !hasMore) return
        fetching = true
        // The page is copied, so the result is stored under the page that was asked for even if
        // page changes during the fetch.
        val loadPage = page
        if (loadPage == 0) _loading.value = true
        viewModelScope.launch {
            // runCatching turns any failure, including the HTTP error thrown by fetch, into null.
            val fonts = runCatching { withContext(Dispatchers.IO) { fetch(loadPage) } }.getOrNull()
            fetching = false
            _loading.value = false
            // On failure page is not advanced, so the next loadData asks for the same page again.
            if (fonts == null) {
                errorState.value = true
                return@launch
            }
            hasMore = fonts.isNotEmpty()
            page = loadPage + 1
            val rows = fonts.toMutableList<Item>()
            // The ad goes at index 4 (the fifth row) only if the page has more than four fonts and
            // the user is not subscribed; 10 fonts give 11 rows with the ad at 4, and 4 fonts get
            // no ad.
            val adRow = if (fonts.size > AD_OFFSET && !SubscribeConfigManager.isSubscribed()) AD_OFFSET else -1
            if (adRow >= 0) rows.add(adRow, NativeAdItem(null))
            if (loadPage == 0) {
                rowCount = 0
                // A non-empty first page gets a trailing LoadingViewItem footer; an empty first
                // page is published without one.
                _items.value = if (rows.isEmpty()) rows else rows + LoadingViewItem(false)
            } else {
                _moreItems.value = rows
            }
            // Turns the in-page index into a list position: a first page of 10 fonts requests 0 +
            // 4 = 4 and leaves rowCount at 11, then a second page of 10 requests 11 + 4 = 15.
            if (adRow >= 0) _adRequest.value = rowCount + adRow
            rowCount += rows.size
        }
    }

    private fun fetch(page: Int): List<ZalleRioItem> {
        // An empty key is sent as "all".
        val category = categoryKey.ifEmpty { "all" }
        val request = Request.Builder().url(ServerSettings.baseUrl + "coolfont/list/$category/$page").build()
        // A non-2xx status throws, which loadData records as an error.
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("cool fonts: HTTP ${response.code}")
            // The body is parsed as a JSON array of fonts.
            return App.gson.fromJson(response.body!!.string(), Array<ZalleRioItem>::class.java).toList()
        }
    }

    /** Puts a ready native ad into the ad row at [position]; with none ready, loads one for the next page. */
    fun showAd(activity: Activity, position: Int) {
        // showIn is handed a new FrameLayout; when it succeeds, the unit's adView is published
        // paired with position, and otherwise nothing is posted for this position.
        if (SecondaryAdUnit.showIn(FrameLayout(activity))) {
            SecondaryAdUnit.adView?.let { _embeddedAd.value = position to it }
        } else {
            SecondaryAdUnit.load(activity)
        }
    }

    /** A tap on the footer row loads the next page at once. */
    fun onItemClick(position: Int) {
        // On the first page rowCount equals the footer's position, so a tap there or past it
        // starts the next load; loadData's own guards drop the tap while a load runs or after
        // paging has ended.
        if (position >= rowCount) loadData()
    }

    private companion object {
        /**
         * In-page index of the ad row.
         */
        const val AD_OFFSET = 4
    }
}
