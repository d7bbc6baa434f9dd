package com.applovin.impl.a.a.b.a;

import android.view.View;

/** The app's click target of kind 0 (not an AppLovin class): a view's click handed to its owner. */
public abstract class c {
    public abstract void onClick(View view);

    public static void a(c target, View view) {
        target.onClick(view);
    }
}
