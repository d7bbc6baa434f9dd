/*
 * Pages through the server's wallpaper list. loadMore() fetches the next page off the main thread
 * and appends it to loaded as WallpaperItem rows. It then posts a copy of everything loaded so
 * far. The loading flag keeps one request in flight, and page counts only pages that returned
 * rows.
 */
package wallpaper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.data.model.Item
import com.bralerix.data.model.WallpaperItem
import com.bralerix.data.model.wallpaper.Wallpaper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ServerJson

/** The wallpaper feed, a page at a time: each load posts every wallpaper so far, the first to wallpapers, then to moreWallpapers. */
class WallpaperViewModel : ViewModel() {
    val wallpapers = MutableLiveData<List<Item>>()
    val moreWallpapers = MutableLiveData<List<Item>>()
    private val loaded = ArrayList<Item>()
    private var page = 0
    private var loading = false

    fun loadMore() {
        // A call made while a request is pending is dropped, not queued.
        if (loading) return
        loading = true
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                ServerJson.get<Array<Wallpaper>>("download/wallpapers/${page + 1}", Array<Wallpaper>::class.java)
            }
            loading = false
            // A null or empty page leaves page unchanged, so the next call asks for the same page
            // again. For example, after page 1 succeeds an empty page 2 keeps page at 1, and the
            // next call requests page 2 again.
            if (list.isNullOrEmpty()) return@launch
            page++
            loaded.addAll(list.map { WallpaperItem(it) })
            (if (page == 1) wallpapers else moreWallpapers).value = ArrayList(loaded)
        }
    }
}
