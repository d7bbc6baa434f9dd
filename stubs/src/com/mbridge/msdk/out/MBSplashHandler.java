// Stand-in for the Mintegral SDK, which is not served here; not the real SDK.
package com.mbridge.msdk.out;

public class MBSplashHandler {
    private final String placementId;
    private final String unitId;
    private boolean preloaded;

    /**
     * canSkip and countDownSeconds are ignored by this stub.
     */
    public MBSplashHandler(String placementId, String unitId, boolean canSkip, int countDownSeconds) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void preLoad() {
        preloaded = unitId != null && !unitId.isEmpty();
    }
}
