/*
 * Takes the context from the holder and starts the app's own launch activity with key_target set
 * to 0.
 */
package app.clipboard;

import android.content.Context;
import android.content.Intent;

/** A card action of the keyboard's theme menu: opens the app on its keyboard themes tab. */
public class ThemeMenuAction implements Runnable {
    public final ThemeMenuHolder holder;
    public final int mode;

    public ThemeMenuAction(ThemeMenuHolder holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void run() {
        Context context = holder.context;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Null when the package has no launchable activity, and then the tap does nothing.
        if (intent == null) {
            return;
        }
        intent.putExtra("key_target", 0);
        // Needed because starting an activity from a context that is not an activity requires a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
