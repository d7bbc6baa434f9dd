// Stand-in for a screen of AppLovin's mediation debugger; not the real SDK.
package com.applovin.impl.mediation.debugger.ui.a;

import android.app.Activity;
import android.view.View;

public class e_2 extends Activity {
    /** The screen's close button. */
    public static void a(e_2 screen, View view) {
        screen.finish();
    }
}
