// Stand-in for Google Mobile Ads, which is not served here; not the real SDK.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;

/** The stand-in never grants a reward by itself: only a test's call to {@link #earnReward()} does. */
public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private OnUserEarnedRewardListener rewardListener;
    private boolean shown;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The context and request are not used here, while the Google Mobile Ads SDK sends the request
     * to fetch an ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        StandInAds.load(adUnitId, callback, new RewardedAd(adUnitId));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (StandInAds.show(activity, adUnitId, shown, callback) != null) {
            shown = true;
            rewardListener = listener;
        }
    }

    /** For tests: the viewer watched the ad to its end. */
    public void earnReward() {
        if (rewardListener == null) return;
        rewardListener.onUserEarnedReward(new RewardItem() {
            public int getAmount() { return 1; }

            public String getType() { return "reward"; }
        });
    }
}
