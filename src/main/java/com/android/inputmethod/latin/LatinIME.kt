package com.android.inputmethod.latin

import android.inputmethodservice.InputMethodService
import board.BoardType
import event.EventMessage
import keyboard.WallpaperViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import theme.PlayerManager

/** The keyboard service: the running instance, its themes, the input controller, and text to commit. */
open class LatinIME : InputMethodService() {
    @JvmField var inputController = InputController()

    override fun onCreate() {
        super.onCreate()
        instance = this
        EventBus.getDefault().register(this)
        PlayerManager.ThemeApplyChecker.INSTANCE.reload(null)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (instance === this) instance = null
        super.onDestroy()
    }

    /** 17: commits the text (a pasted clipboard row) to the input field. */
    @Subscribe
    fun onEvent(message: EventMessage) {
        if (message.what == 17) currentInputConnection?.commitText(message.data as CharSequence, 1)
    }

    /** Reloads the input board: the next showBoard builds it again from the current settings. */
    class InputController {
        fun reload() = WallpaperViewModel.closeBoard(BoardType.BOARD_INPUT)
    }

    companion object {
        @JvmField var instance: LatinIME? = null
    }
}
