/*
 * Loads the history lazily. The first getItems parses the stored JSON array into a list kept in
 * history. Later calls return that same list, so edits made to it are what save writes back.
 */
package history

import appstartup.AppContextHolder
import com.bralerix.model.app.ClipBoardItem
import com.bralerix.plugin.manager.App
import java.util.LinkedList

/** The clipboard history, kept as JSON in the "clipboard_history" preferences. */
class ClipBoardHistoryManager private constructor() {
    @JvmField var history: LinkedList<ClipBoardItem>? = null

    private fun prefs() = AppContextHolder.getInstance().context.getSharedPreferences("clipboard_history", 0)

    fun getItems(): List<ClipBoardItem> = history ?: LinkedList<ClipBoardItem>().also { list ->
        prefs().getString("items", null)?.let { list.addAll(App.gson.fromJson(it, Array<ClipBoardItem>::class.java)) }
        history = list
    }

    /** Saves a changed item (which is in the history). */
    fun update(item: ClipBoardItem) {
        // The item is matched with equals; an item that is not in the list causes no write.
        if (getItems().contains(item)) save(false)
    }

    /** Saves the history; now = false lets the write finish in the background. */
    fun save(now: Boolean) {
        val editor = prefs().edit().putString("items", App.gson.toJson(getItems()))
        // commit writes before it returns; apply returns at once.
        if (now) editor.commit() else editor.apply()
    }

    companion object {
        private val instance = ClipBoardHistoryManager()

        @JvmStatic fun getInstance() = instance
    }
}
