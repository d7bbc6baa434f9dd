/*
 * Holds the theme detail screen's state. initFromIntent reads identifiers from intent extras, then
 * fetches the theme in viewModelScope and publishes it through LiveData. refreshButtonState turns
 * apply status, local storage, download tasks, subscription and the lock into one
 * ThemeButtonState. It returns early until a theme is present, which is why initFromIntent calls
 * it after a fetch. The tracking helpers build TrackSpec parameters from the current theme and
 * lock.
 */
package app.dralaza

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrara.kikaguide.moduleBussiness.Lock
import com.zalrara.kikaguide.moduleBussiness.theme.model.Designer
import com.zalrara.kikaguide.moduleBussiness.theme.model.Theme
import com.bralerix.data.model.keyboard.WrapperTheme
import com.bralerix.model.app.Item
import com.bralerix.plugin.manager.App
import com.bralerix.plugin.track.TrackSpec
import download.DownloadTaskStore
import hk.StatsTracker
import hk.TrackUtils
import kotlinx.coroutines.launch
import me.SubscribeConfigManager
import pg.Tracking
import theme.ThemeRepository
import theme.PlayerManager
import store.ThemeLocalStore

class ThemeDetailViewModel : ViewModel() {

    /**
     * This is set to true only when the key is blank or the fetch yields no theme, and nothing
     * here resets it to false.
     */
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _theme = MutableLiveData<Theme>()
    val theme: LiveData<Theme> = _theme

    var pkgName: String = ""
        private set

    var lock: Lock? = null
        private set

    var isVip: Boolean = false
        private set

    var source: String = ""
        private set

    /**
     * This is taken from the fetched theme and used as the lookup key for download tasks in
     * refreshButtonState.
     */
    var themeZipUrl: String? = null
        private set

    private val _buttonState = MutableLiveData<ThemeButtonState>()
    val buttonState: LiveData<ThemeButtonState> = _buttonState

    /**
     * These are internal so code in the same module can post to them, and this class itself never
     * writes them.
     */
    internal val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int> = _progress

    internal val _showDownloadFailed = MutableLiveData<Boolean>()
    val showDownloadFailed: LiveData<Boolean> = _showDownloadFailed

    internal val _navigateBack = MutableLiveData<Boolean>()
    val navigateBack: LiveData<Boolean> = _navigateBack

    private val _fetching = MutableLiveData<Boolean>()
    val fetching: LiveData<Boolean> = _fetching

    /**
     * The theme extra's key and package win over the item extra's, and those win over the plain
     * "key" and "package_name" extras. When restoring is true, only the fields are refilled and no
     * fetch runs.
     */
    fun initFromIntent(intent: Intent, restoring: Boolean) {
        val item = intent.getParcelableExtra<Item>("key_item")
        val theme = intent.getSerializableExtra("key_theme") as Theme?
        source = intent.getStringExtra("key_source") ?: ""
        var key = intent.getStringExtra("key") ?: ""
        pkgName = intent.getStringExtra("package_name") ?: ""
        if (theme != null) {
            key = theme.key ?: ""
            pkgName = theme.pkg_name ?: ""
        } else if (item != null) {
            key = item.key ?: ""
            pkgName = item.pkgName ?: ""
        }
        isVip = intent.getBooleanExtra("key_for_vip", false)
        val designer = intent.getParcelableExtra<Designer?>("key_designer")

        if (!restoring) {
            // A blank key marks loading and returns before any fetch, so _fetching stays unset.
            if (key.isBlank()) {
                _loading.value = true
                return
            }
            viewModelScope.launch {
                _fetching.value = true
                val result: WrapperTheme? = ThemeRepository.fetchTheme(key)
                val fetchedTheme = result?.theme
                if (fetchedTheme == null) {
                    _loading.value = true
                } else {
                    val themeLock = result.lock
                    themeZipUrl = fetchedTheme.android_raw_zip_url
                    // The VIP flag from the intent is forced onto the fetched theme and is never
                    // cleared.
                    if (isVip) fetchedTheme.vip = true
                    pkgName = fetchedTheme.pkg_name ?: ""
                    // The lock and package are set before _theme.value because setValue notifies
                    // observers at once and refreshButtonState reads them.
                    lock = themeLock
                    _theme.value = fetchedTheme
                    refreshButtonState()

                    // The fetched name and package are written back into the item read from the
                    // intent.
                    item?.name = fetchedTheme.name
                    item?.pkgName = fetchedTheme.pkg_name
                }
                _fetching.value = false
            }
        }
    }

    /**
     * The page name is the "page_name" extra or, failing that, source. Theme fields fall back to
     * "0" when no theme is loaded, and the cost count is set to 1 only for lock type 1.
     */
    fun buildTrackSpec(intent: Intent): TrackSpec {
        val currentTheme = _theme.value
        return TrackSpec().apply {
            pageName = intent.getStringExtra("page_name") ?: source
            type = "keyboard"
            title = currentTheme?.name ?: "0"
            key = currentTheme?.key ?: "0"
            setUnlockList(TrackUtils.getUnlockList(lock))
            setUnlockType(TrackUtils.getUnlockType(lock))
            val currentLock = lock
            if (currentLock != null && currentLock.type == 1) setCostCnt(1)
            putExtra("target", "0")
        }
    }

    /**
     * A null intent reports nothing, and otherwise the current theme and lock are reported under
     * the given page.
     */
    fun trackDetailPage(intent: Intent?, page: String) {
        intent ?: return
        val spec = buildTrackSpec(intent)
        val params = TrackUtils.createParams(App.getContext())
        TrackUtils.applySpec(params, spec)
        StatsTracker.report("rs_detail_page", page, params)
    }

    fun trackUnlockPopup(intent: Intent?, action: String) {
        intent ?: return
        val spec = buildTrackSpec(intent)
        val params = TrackUtils.createParams(App.getContext())
        TrackUtils.applySpec(params, spec)
        StatsTracker.report("rs_unlock_popup", action, params)
    }

    /**
     * These values are fixed and do not depend on the loaded theme or lock.
     */
    fun createApplyTrack(): Tracking.TrackParams {
        val spec = TrackSpec().apply {
            pageName = "main_apply"
            type = "keyboard"
            title = "main_theme"
        }
        val params = TrackUtils.createParams(App.getContext())
        TrackUtils.applySpec(params, spec)
        return params
    }

    fun refreshButtonState() {
        if (_theme.value == null) return
        val themeApplyChecker = PlayerManager.Holder.INSTANCE
        // Earlier branches win. For example, a theme that is not applied or appliable but is in
        // the local store with no task for themeZipUrl gives DOWNLOAD. Subscribers get FREE before
        // the lock is checked.
        val state = when {
            themeApplyChecker.isApplied(pkgName) -> ThemeButtonState.APPLIED
            themeApplyChecker.canApply(pkgName) -> ThemeButtonState.APPLY
            ThemeLocalStore.getInstance().contains(pkgName) -> {
                if (DownloadTaskStore.Holder.INSTANCE.getTask(themeZipUrl) != null) ThemeButtonState.DOWNLOADING
                else ThemeButtonState.DOWNLOAD
            }
            SubscribeConfigManager.isSubscribed() -> ThemeButtonState.FREE
            // Because the null test comes first, lock!! runs only on a non-null lock, and type 0
            // counts as free.
            lock == null || lock!!.type == 0 -> ThemeButtonState.FREE
            else -> ThemeButtonState.REWARD_UNLOCK
        }
        // LiveData setValue must run on the main thread, so this method must be called there.
        _buttonState.value = state
    }

}
