package androidx.activity;

import app.clipboard.ThemeMenuAction;
import app.clipboard.ThemeMenuHolder;

/** The app's merged lambda (not a library class): a card action of the keyboard's theme menu. */
public final class d_2 extends ThemeMenuAction {
    public d_2(Object host, int mode) {
        super((ThemeMenuHolder) host, mode);
    }
}
