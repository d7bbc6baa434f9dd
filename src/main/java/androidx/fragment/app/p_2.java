package androidx.fragment.app;

import floating.FloatManager;

/** The app's helper bag (not a library class). */
public final class p_2 {
    /** Whether the floating keyboard is on. */
    public static boolean h() {
        return FloatManager.getInstance().isFloatMode();
    }
}
