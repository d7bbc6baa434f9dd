/*
 * loadData fetches one recommendation object from the server on the IO dispatcher. Back on the
 * main thread it spreads that object over one LiveData per kind, plus items, which holds all kinds
 * in a fixed order. A failed fetch leaves every list as it was. openItem starts the theme detail
 * activity by class name, and trackMoreClick sends a more-click event tagged with the page name
 * kept by loadData.
 */
package recommendui

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.data.model.Item
import com.bralerix.data.model.WallpaperItem
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.ui.list.StickerResViewItem
import hk.EventTracker
import hk.TrackUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ServerJson

/** The download page's recommendations from the server: rows of themes, stickers, cool fonts, text art; wallpapers. */
class RecommendViewModel : ViewModel() {
    val items = MutableLiveData<List<Item>>()
    val themes = MutableLiveData<List<Item>>()
    val stickers = MutableLiveData<List<Item>>()
    val coolFonts = MutableLiveData<List<Item>>()
    val textArts = MutableLiveData<List<Item>>()
    val wallpapers = MutableLiveData<List<Item>>()
    var pageName = ""
    var textArtKey = ""

    /**
     * Every field has a default, so Kotlin generates a no-argument constructor; when Gson builds
     * the object through it, fields absent from the JSON keep their empty defaults.
     */
    private class Recommend(
        val themes: List<ResItem> = emptyList(),
        val stickers: List<StickerResViewItem> = emptyList(),
        val coolFonts: List<ResItem> = emptyList(),
        val textArts: List<ResItem> = emptyList(),
        val wallpapers: List<Wallpaper> = emptyList(),
        val textArtKey: String = "",
    )

    fun loadData(pageName: String) {
        this.pageName = pageName
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                ServerJson.get<Recommend>("download/recommend", Recommend::class.java)
            } ?: return@launch
            textArtKey = data.textArtKey
            themes.value = data.themes
            stickers.value = data.stickers
            coolFonts.value = data.coolFonts
            textArts.value = data.textArts
            // Wallpapers are wrapped as WallpaperItem before publishing; items reuses these
            // wrapped values, so both lists hold the same objects.
            wallpapers.value = data.wallpapers.map { WallpaperItem(it) }
            // The order is themes, stickers, cool fonts, text arts, then wallpapers.
            items.value = data.themes + data.stickers + data.coolFonts + data.textArts + wallpapers.value!!
        }
    }

    /** Shows the sticker row again, so each pack shows whether it is added now. */
    fun updateStickers(list: List<StickerResViewItem>) {
        stickers.value = list
    }

    /** Opens a recommended theme's detail page, where it unlocks and downloads. */
    fun openItem(context: Context, item: Item) {
        // Items that are not a ResItem, and sticker items, open nothing.
        if (item !is ResItem || item is StickerResViewItem) return
        // The activity is named by a string, so renaming that class shows up only at run time.
        val intent = Intent().setClassName(context, THEME_DETAIL)
            .putExtra("key", item.key).putExtra("key_source", "download_recommend")
        context.startActivity(intent)
    }

    fun trackMoreClick(type: String) {
        val spec = TrackSpec()
        // This is the name last given to loadData, and it is empty before loadData runs.
        spec.pageName = pageName
        spec.type = type
        EventTracker.track(1, "recommend", "more_click", TrackUtils.toParams(spec))
    }

    companion object {
        private const val THEME_DETAIL = "com.bralerix.ui.themes.detail.ThemeDetailActivity"
    }
}
