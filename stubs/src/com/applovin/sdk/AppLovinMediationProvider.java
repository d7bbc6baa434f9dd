// Stand-in for the AppLovin SDK, which is not served here; not the real SDK.
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {}
}
