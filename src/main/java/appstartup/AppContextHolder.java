/*
 * Keeps one shared instance holding the application context and a main-looper Handler; getContext
 * returns null until init runs.
 */
package appstartup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Holds the application context for code that has no Context of its own. */
public final class AppContextHolder {
    public static final AppContextHolder instance = new AppContextHolder();

    private Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppContextHolder getInstance() {
        return instance;
    }

    /**
     * Stores getApplicationContext() rather than the argument, so passing an Activity does not
     * keep it alive.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
