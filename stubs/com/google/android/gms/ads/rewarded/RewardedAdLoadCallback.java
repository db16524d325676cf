// Stand-in for Google Mobile Ads 20+ (com.google.android.gms:play-services-ads; 20+ is not served whole):
// the load callback of a rewarded ad.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
