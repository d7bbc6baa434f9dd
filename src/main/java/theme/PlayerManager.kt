/*
 * Keeps in-memory copies of the theme store's four lists and answers questions about the applied
 * theme. reload refills every list from ThemeRepository, tells each listener, then runs the
 * optional callback. apply rewrites the stored applied list and then reloads, so the memory lists
 * follow the store. isApplied and canApply read the store directly, not the copies. One shared
 * instance lives in ThemeApplyChecker.INSTANCE, which Holder.INSTANCE returns.
 */
package theme

import android.graphics.Color

/** The keyboard's theme lists from the theme store, the applied theme and its colours, and the listeners told of changes. */
class PlayerManager {
    @JvmField val customThemes = ArrayList<Theme>()
    @JvmField val importedThemes = ArrayList<Theme>()
    @JvmField val downloadedThemes = ArrayList<Theme>()
    /** The sound preview playing now, if any. */
    @JvmField var currentPlayer: xi.AudioPlayer? = null
    private val appliedThemes = ArrayList<Theme>()
    private val listeners = ArrayList<ThemeRepository.Listener>()
    /**
     * Fallback read by getThemeColor while nothing is applied. It defines only colorSuggested, so
     * any other name gets the caller's default.
     */
    private val builtIn = Theme().apply { name = "Default"; colors = mapOf("colorSuggested" to "#FF424242") }

    fun getAppliedThemes(): List<Theme> = appliedThemes

    /** A colour of the applied theme (the first applied one, else the built-in one), or the default when it has none of that name. */
    fun getThemeColor(name: String, default: Int): Int =
        (appliedThemes.firstOrNull() ?: builtIn).colors?.get(name)?.let(Color::parseColor) ?: default

    fun addThemeListener(listener: ThemeRepository.Listener) {
        // A listener added twice is kept once, so it hears each reload once.
        if (listener !in listeners) listeners += listener
    }

    fun reload(done: Runnable?) {
        for ((list, kind) in listOf(customThemes to ThemeRepository.CUSTOM, importedThemes to ThemeRepository.IMPORTED,
                downloadedThemes to ThemeRepository.DOWNLOADED, appliedThemes to ThemeRepository.APPLIED)) {
            // Clearing first makes each list a copy of the store; a kind with nothing saved ends
            // up empty.
            list.clear()
            list.addAll(ThemeRepository.load(kind))
        }
        listeners.forEach { it.onThemesChanged() }
        done?.run()
    }

    /** Applies a theme: it becomes the first applied theme in the store. */
    fun apply(theme: Theme) {
        val applied = ThemeRepository.load(ThemeRepository.APPLIED)
        // Removing every entry with the same key first keeps the theme only once, at the front,
        // even when it was applied before.
        applied.removeAll { it.key == theme.key }
        applied.add(0, theme)
        ThemeRepository.save(ThemeRepository.APPLIED, applied)
        reload(null)
    }

    /** Applies the downloaded theme [key] (a theme of that key when none is downloaded). */
    fun apply(key: String) = apply(ThemeRepository.load(ThemeRepository.DOWNLOADED).firstOrNull { it.key == key } ?: Theme().apply { this.key = key })

    fun isApplied(themeId: String) = ThemeRepository.load(ThemeRepository.APPLIED).firstOrNull()?.key == themeId

    /** A theme can be applied once it is among the downloaded themes. */
    fun canApply(themeId: String) = ThemeRepository.load(ThemeRepository.DOWNLOADED).any { it.key == themeId }

    object Holder {
        val INSTANCE get() = ThemeApplyChecker.INSTANCE
    }

    class ThemeApplyChecker {
        companion object {
            @JvmField val INSTANCE = PlayerManager()
        }
    }
}
