package androidx.fragment.app;

import org.greenrobot.eventbus.EventBus;

import app.ralvetra.AppEvent;
import floating.FloatManager;

/** The app's helper bag (not a library class). */
public final class p_2 {
    /** Whether the floating keyboard is on. */
    public static boolean h() {
        return FloatManager.getInstance().isFloatMode();
    }

    /** Posts event [code] with [data] on [bus]. */
    public static void f(int code, Object data, EventBus bus) {
        bus.post(new AppEvent(code, data));
    }
}
