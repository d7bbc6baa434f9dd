package com.android.inputmethod.latin

import android.content.ClipboardManager
import android.inputmethodservice.InputMethodService
import board.BoardType
import com.bralerix.model.app.ClipBoardItem
import event.EventMessage
import history.ClipBoardHistoryManager
import keyboard.WallpaperViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import theme.PlayerManager
import java.util.LinkedList

/**
 * The keyboard service: the running instance, its themes, the input controller, text to commit,
 * and the clipboard history, which records each copied text while the service runs.
 */
open class LatinIME : InputMethodService(), ClipboardManager.OnPrimaryClipChangedListener {
    @JvmField var inputController = InputController()
    private val clipboard get() = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

    override fun onCreate() {
        super.onCreate()
        instance = this
        EventBus.getDefault().register(this)
        PlayerManager.ThemeApplyChecker.INSTANCE.reload(null)
        clipboard.addPrimaryClipChangedListener(this)
    }

    override fun onDestroy() {
        clipboard.removePrimaryClipChangedListener(this)
        EventBus.getDefault().unregister(this)
        if (instance === this) instance = null
        super.onDestroy()
    }

    /** 17: commits the text (a pasted clipboard row) to the input field. */
    @Subscribe
    fun onEvent(message: EventMessage) {
        if (message.what == 17) currentInputConnection?.commitText(message.data as CharSequence, 1)
    }

    /** Puts the newly copied text at the head of the clipboard history and saves it. */
    override fun onPrimaryClipChanged() {
        val text = clipboard.primaryClip?.getItemAt(0)?.text ?: return
        ClipBoardHistoryManager.getInstance().run {
            (getItems() as LinkedList).addFirst(ClipBoardItem(text.toString(), System.currentTimeMillis()))
            save(false)
        }
    }

    /** Reloads the input board: the next showBoard builds it again from the current settings. */
    class InputController {
        fun reload() = WallpaperViewModel.closeBoard(BoardType.BOARD_INPUT)
    }

    companion object {
        @JvmField var instance: LatinIME? = null
    }
}
