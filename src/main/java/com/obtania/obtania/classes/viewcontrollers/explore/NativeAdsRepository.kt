package com.obtania.obtania.classes.viewcontrollers.explore

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.obtania.obtania.models.realm.RewardedVideoConfig
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Loads ads from AdMob and the rewarded video allowance (videos/config) from the backend.
 */
object NativeAdsRepository {

    /** The rewarded ad unit; none is configured in the project. */
    private const val REWARDED_AD_UNIT_ID = ""

    /** Null when no ad could be loaded. */
    suspend fun loadAdmobRewardedAd(activity: Activity): RewardedAd? = suspendCoroutine { continuation ->
        RewardedAd.load(activity, REWARDED_AD_UNIT_ID, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                continuation.resume(rewardedAd)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                continuation.resume(null)
            }
        })
    }

    /** The config is stored before it is returned; null when the call fails. */
    suspend fun loadRewardedVideoConfig(): RewardedVideoConfig? = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.apiService.getRewardedVideoConfiguration().results?.also { RewardedVideoConfig.updateConfig(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
