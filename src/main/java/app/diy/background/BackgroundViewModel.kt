/*
 * Builds the background tab's list in two parts. A head holds two action cards, the optional
 * current theme card, the AI styles row and the generated AI row. Server pages of titled picture
 * groups follow it. Network reads go through fetch, on the IO dispatcher with Gson, and results
 * reach the page through LiveData set from viewModelScope. Each select method sets isProcessing,
 * works in a coroutine, posts one result and then clears the flag.
 */
package app.diy.background

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.diy.ai.model.AiGroupItem
import app.diy.ai.model.AiItemState
import app.diy.theme.DiyAiHelper
import app.diy.theme2.DiyResDownloader
import com.bralerix.data.ai.data.AiPicToPicFeatureItem
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import app.theme.ThemeStorage
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingItem
import com.bralerix.plugin.manager.App
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BackgroundCurrentThemeItem
import com.quaberia.diy.theme.res.bg.model.BackgroundTitle
import com.quaberia.diy.theme.res.bg.model.BgAiItem
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.bg.model.DiyContent
import com.zalrara.kikaguide.moduleBussiness.Lock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ServerSettings
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

/** The background tab of the DIY editor: its list from the server, page by page, and the picked pictures. */
class BackgroundViewModel(application: Application) : AndroidViewModel(application) {
    class DownloadResult(val imgLocalUri: Uri?, val downloadUrl: String, val hasShowPreview: Boolean)
    class CurrentSaveResult(val item: BackgroundCurrentThemeItem, val hasShowPreview: Boolean)
    /**
     * Page, Group and Entry mirror the server JSON. All their parameters have defaults, so Kotlin
     * gives them a no-arg constructor, and fields missing from the JSON keep those defaults.
     */
    private class Page(val more: Boolean = false, val groups: List<Group> = emptyList())
    private class Group(val key: String = "", val title: String = "", val items: List<Entry> = emptyList())
    private class Entry(val key: String = "", val title: String = "", val url: String = "", val thumb: String = "", val lock: Int = 0)

    var currentTheme: BackgroundCurrentThemeItem? = null
    val source = "diy"
    var isProcessing = false
    val busy get() = isProcessing
    var isLoadingMore = false
    var pendingAi = false
    var pendingItem: AiPicToPicFeatureItem? = null
    var aiBgItem: BgAiItem? = null
    /**
     * nextPage is the page the next getBackgroundList call requests, and hasMore turns false once
     * a page reports no more.
     */
    private var nextPage = 1
    private var hasMore = true

    val listLiveData = MutableLiveData<List<Item>>()
    val itemsLiveData: LiveData<List<Item>> = listLiveData
    val loadingLiveData = MutableLiveData<Boolean>()
    val loadingState = loadingLiveData
    val errorLiveData = MutableLiveData<Boolean>()
    val downloadLiveData = MutableLiveData<DownloadResult>()
    val currentSaveLiveData = MutableLiveData<CurrentSaveResult>()
    val aiItemLiveData = MutableLiveData<AiItemState>()
    val aiResultLiveData: LiveData<AiItemState> = aiItemLiveData
    val uriResolver = UriResolver()

    fun reload() {
        // Resets paging before launching, so page 1 is fetched again and an earlier end of list no
        // longer blocks loading more.
        nextPage = 1
        hasMore = true
        loadingLiveData.value = true
        errorLiveData.value = false
        viewModelScope.launch {
            try {
                val head = arrayListOf<Item>(BackgroundActionItem(0), BackgroundActionItem(1))
                currentTheme?.let(head::add)
                aiBgItem = fetch("diy/ai_styles", BgAiItem::class.java).also(head::add)
                // Starts the generated row with the helper's current AI item unless its status is
                // 4, and with no item the row starts empty.
                head.add(AiGroupItem(listOfNotNull(DiyAiHelper.itemState.value?.takeIf { it.status != 4 }).toMutableList()))
                // The list is published only when every fetch succeeds. Any exception keeps the
                // old list and sets the error flag instead.
                listLiveData.value = head + getBackgroundList()
            } catch (e: Exception) {
                errorLiveData.value = true
            }
            // Runs after success and failure alike, so the loading state is always cleared.
            loadingLiveData.value = false
        }
    }

    fun triggerLoadMoreHistory() {
        // Ignores the call while a load is running, after the last page, or before the first list
        // exists.
        if (isLoadingMore || !hasMore || listLiveData.value == null) return
        isLoadingMore = true
        viewModelScope.launch {
            try {
                loadMore()
            } catch (e: Exception) {
                isLoadingMore = false
            }
        }
    }

    /** The next page of backgrounds: each group's title, then its pictures; a loading footer while more pages remain. */
    suspend fun getBackgroundList(): List<Item> {
        // Fetches before advancing, so a failed request leaves nextPage unchanged and the same
        // page is requested next time.
        val page = fetch("diy/backgrounds/$nextPage", Page::class.java)
        nextPage++
        hasMore = page.more
        // Entry urls and thumbs get the base url prepended. For example, a page with more true and
        // one group of three entries yields a title, three pictures and the loading footer, five
        // items in all.
        return page.groups.flatMap { group ->
            listOf(BackgroundTitle(group.key, group.title)) + group.items.map {
                DiyBackgroundItem(it.key, group.title, it.title, DiyContent(ServerSettings.baseUrl + it.url, ServerSettings.baseUrl + it.thumb), Lock(it.lock))
            }
        } + if (page.more) listOf(LoadingItem) else emptyList()
    }

    private suspend fun <T> fetch(path: String, type: Class<T>): T = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(ServerSettings.baseUrl + path).build()
        // A non-2xx status throws through check, and the callers' catch blocks treat that like any
        // other failure.
        OkHttpClient().newCall(request).execute().use { response ->
            check(response.isSuccessful) { "$path: HTTP ${response.code}" }
            App.gson.fromJson(response.body!!.string(), type)
        }
    }

    /** Picks a generated AI background; its picture is the local file of [DiyBgAiItem.targetUri]. */
    fun selectAiBg(item: DiyBgAiItem) {
        isProcessing = true
        viewModelScope.launch { onAiBgItemClick(item.targetUri?.let { Uri.parse(it).path }, item, true) }
    }

    fun selectBackground(item: DiyBackgroundItem, showPreview: Boolean) {
        val url = item.diyContent.resourceURL.orEmpty()
        isProcessing = true
        viewModelScope.launch {
            // The file is named by the item key, so picking the same background again writes to
            // the same file.
            val file = File(getApplication<Application>().filesDir, "diy/bg/${item.key}.img")
            val ok = DiyResDownloader.downloadFile(url, file)
            // A failed download still posts a result, with a null uri, so the page hears back
            // either way.
            downloadLiveData.value = DownloadResult(if (ok) Uri.fromFile(file) else null, url, showPreview)
            isProcessing = false
        }
    }

    /** Saves the background of the theme in use to a file, so the editor can start from it. */
    fun selectCurrentTheme(item: BackgroundCurrentThemeItem, showPreview: Boolean) {
        isProcessing = true
        viewModelScope.launch {
            val app = getApplication<Application>()
            val bitmap = themeBackgroundDrawable(ThemeStorage(app, item.title))?.bitmap
            item.uri = bitmap?.let {
                withContext(Dispatchers.IO) {
                    // mkdirs creates diy/bg on the first save, and the file is named by the item
                    // key.
                    val file = File(app.filesDir, "diy/bg/${item.key}.png").also { f -> f.parentFile?.mkdirs() }
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    FileOutputStream(file).use { out -> it.compress(Bitmap.CompressFormat.PNG, 100, out) }
                    Uri.fromFile(file)
                }
            }
            // Posted even when no bitmap was found, and item.uri is then null.
            currentSaveLiveData.value = CurrentSaveResult(item, showPreview)
            isProcessing = false
        }
    }
}
