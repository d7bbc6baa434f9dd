package androidx.fragment.app;

import event.EventMessage;
import floating.FloatManager;
import org.greenrobot.eventbus.EventBus;

/** The app's helper bag (not a library class). */
public final class p_2 {
    /** Whether the floating keyboard is on. */
    public static boolean h() {
        return FloatManager.getInstance().isFloatMode();
    }

    /** Posts event [code] with [data] on [bus]. */
    public static void f(int code, Object data, EventBus bus) {
        bus.post(new EventMessage(code, data));
    }
}
