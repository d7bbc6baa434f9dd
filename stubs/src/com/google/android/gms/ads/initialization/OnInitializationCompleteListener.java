// Stand-in for Google Mobile Ads, which is not served here; not the real SDK.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
