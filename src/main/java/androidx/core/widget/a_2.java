package androidx.core.widget;

import app.clipboard.ThemeMenuAction;
import app.clipboard.ThemeMenuHolder;
import slide.ItemSlideHelper;

/**
 * The app's merged lambda (not a library class): case 24 puts a bound clipboard row back in place, case 25 is the
 * store card of the keyboard's theme menu.
 */
public final class a_2 implements Runnable {
    private final Object host;
    private final int mode;

    public a_2(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 24) {
            ((ItemSlideHelper.SlideHolder) host).getSlideView().setTranslationX(0);
        } else if (mode == 25) {
            new ThemeMenuAction((ThemeMenuHolder) host, mode).run();
        }
    }
}
