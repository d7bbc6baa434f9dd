// Stand-in for Google's UMP consent SDK; not the real SDK.
package com.google.android.ump;

/**
 * Unlike the UMP SDK's ConsentForm, this stub declares no show method.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
