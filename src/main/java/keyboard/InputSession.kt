/*
 * One shared session object; lastClipboardTime starts at 0 and is a plain field that Java code
 * reads directly.
 */
package keyboard

/** The keyboard's typing session: when the clipboard's text was last offered. */
class InputSession private constructor() {
    @JvmField var lastClipboardTime = 0L

    companion object {
        private val instance = InputSession()

        @JvmStatic fun getInstance() = instance
    }
}
