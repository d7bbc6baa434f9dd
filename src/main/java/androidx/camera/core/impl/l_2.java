package androidx.camera.core.impl;

import app.clipboard.ThemeMenuAction;
import app.clipboard.ThemeMenuHolder;

/** The app's merged lambda (not a library class): a card action of the keyboard's theme menu. */
public final class l_2 extends ThemeMenuAction {
    public l_2(Object host, int mode) {
        super((ThemeMenuHolder) host, mode);
    }
}
