package player

import android.content.Context
import com.bralerix.plugin.manager.App
import com.bralerix.service.PackRenvaTroService

/** The keyboard's theme player: a theme can be applied once its file is downloaded; the applied one is saved. */
class PlayerManager {
    private val prefs get() = App.getContext().getSharedPreferences("player", Context.MODE_PRIVATE)

    val appliedTheme: String? get() = prefs.getString("applied_theme", null)

    fun canApply(themeId: String) = PackRenvaTroService.themeFile(App.getContext(), themeId).isFile

    fun apply(themeId: String) {
        prefs.edit().putString("applied_theme", themeId).apply()
    }

    object Holder {
        val INSTANCE = PlayerManager()
    }
}
