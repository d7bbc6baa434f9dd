package com.android.billingclient.api;

import java.io.Closeable;
import java.io.IOException;

/** The app's helper bag (not the billing library). */
public final class z_2 {
    /** Closes quietly; null is skipped. */
    public static void h(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
