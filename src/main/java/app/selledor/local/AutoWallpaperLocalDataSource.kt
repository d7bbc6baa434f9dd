/*
 * Singleton holding shared auto-wallpaper storage handles: the app's Gson instance, an observable
 * Boolean signal, and files resolved under the app's internal files directory.
 */
package app.selledor.local

import androidx.lifecycle.MutableLiveData
import appstartup.AppContextHolder
import com.google.gson.Gson
import com.bralerix.plugin.manager.App
import java.io.File

object AutoWallpaperLocalDataSource {

    val gson: Gson = App.gson

    /**
     * Created without a value, so observers receive nothing until something sets or posts one.
     */
    val unlockedSignal = MutableLiveData<Boolean>()

    /**
     * Builds a new File on each call; constructing it neither creates nor reads the file.
     */
    fun getUnlockedFile(): File {
        return File(
            AppContextHolder.instance.context.filesDir,
            "unlocked_auto_wallpaper_contents"
        )
    }

    /** The chosen auto-wallpaper setting, beside the unlocked entries. */
    fun getSettingFile() = File(AppContextHolder.instance.context.filesDir, "auto_wallpaper_setting")
}
