package androidx.fragment.app;

import org.greenrobot.eventbus.EventBus;

import app.ralvetra.AppEvent;

/** The app's helper bag (not a library class). */
public final class p_2 {
    /** Posts event [code] with [data] on [bus]. */
    public static void f(int code, Object data, EventBus bus) {
        bus.post(new AppEvent(code, data));
    }
}
