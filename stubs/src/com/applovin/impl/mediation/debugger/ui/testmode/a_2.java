// Stand-in for the test-mode screen of AppLovin's mediation debugger; not the real SDK.
package com.applovin.impl.mediation.debugger.ui.testmode;

import android.app.Activity;
import android.view.View;

public class a_2 extends Activity {
    /** The screen's close button. */
    public static void c(a_2 screen, View view) {
        screen.finish();
    }
}
