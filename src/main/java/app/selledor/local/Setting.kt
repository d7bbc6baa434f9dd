package app.selledor.local

import app.selledor.local.AutoWallpaperLocalDataSource.getSettingFile
import app.selledor.local.AutoWallpaperLocalDataSource.gson
import com.android.billingclient.api.t_2
import com.android.billingclient.api.y_2
import com.bralerix.selledor.data.SelleDorSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The saved auto-wallpaper setting; a missing or unreadable file gives the default one. */
internal suspend fun loadSetting(): SelleDorSetting = withContext(Dispatchers.IO) {
    try {
        gson.fromJson(t_2.h0(getSettingFile()), SelleDorSetting::class.java)
    } catch (ignored: Exception) {
        null
    } ?: SelleDorSetting()
}

internal suspend fun saveSetting(setting: SelleDorSetting) = withContext(Dispatchers.IO) {
    try {
        val file = getSettingFile()
        y_2.h(file)
        t_2.r0(file, gson.toJson(setting))
    } catch (ignored: Exception) {
    }
}
