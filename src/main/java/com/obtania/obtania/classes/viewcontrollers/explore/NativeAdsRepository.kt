/*
 * Wraps the callback-based rewarded ad load in a cancellable suspend call that resumes with the ad
 * or null, and runs the blocking video configuration request on the IO dispatcher. Nothing is
 * cached: every call loads again.
 */
package com.obtania.obtania.classes.viewcontrollers.explore

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.obtania.obtania.models.realm.RewardedVideoConfig
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Loads the ads of the explore screen and of the free coins offer. Every load answers null on
 * failure, so callers show their error or offer wall instead.
 */
object NativeAdsRepository {

    // No rewarded ad unit is configured in the project.
    private const val REWARDED_AD_UNIT_ID = ""

    /**
     * The isActive checks skip resuming when the caller has been cancelled or the continuation was
     * already resumed.
     */
    suspend fun loadAdmobRewardedAd(activity: Activity): RewardedAd? = suspendCancellableCoroutine { continuation ->
        RewardedAd.load(activity, REWARDED_AD_UNIT_ID, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                if (continuation.isActive) continuation.resume(rewardedAd)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                if (continuation.isActive) continuation.resume(null)
            }
        })
    }

    /**
     * The remaining daily video count from the backend, stored for the coin header before it is
     * returned; null when it can't be read.
     */
    suspend fun loadRewardedVideoConfig(): RewardedVideoConfig? = withContext(Dispatchers.IO) {
        try {
            // A missing results field returns null without updating the stored config; any thrown
            // error is printed and gives null too.
            ApiServiceKotlin.getApiService().getRewardedVideoConfiguration().results?.also { RewardedVideoConfig.updateConfig(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The ads SDK stand-in of this build has no native ad loader, so no native ad is ever filled.
     */
    suspend fun loadUnifiedAd(context: Context): NativeAd? = null

    fun populateNativeAdView(nativeAd: NativeAd, unifiedView: NativeAdView) {
        // Only attaches the ad to the view; no asset views are set here.
        unifiedView.setNativeAd(nativeAd)
    }
}
