/*
 * Shows an AdMob rewarded video from an activity and refreshes the user's coin balance after a
 * reward. startVideo uses an atomic flag to reject overlapping requests and shows a blocking
 * loader. While the activity is resumed, it loads the rewarded-video config and then either loads
 * and shows an ad or offers the offer wall. When a reward is earned, a profile fetch is posted
 * five seconds later and copies the server's coin count into the local Realm account. Every
 * failure path clears the flag, and so does dismissing or failing to show the ad.
 */
package com.obtania.obtania.classes.viewcontrollers.users.coins

import android.content.Context
import android.os.Handler
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.google.gson.JsonObject
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.explore.NativeAdsRepository
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.ext.localUserAccount
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import java.util.concurrent.atomic.AtomicBoolean

class AdmobRewardedVideoManager(context: Context) {

    /**
     * Construction throws unless the context resolves to the app's base activity, so this manager
     * can only be built from an activity context.
     */
    private var obtaniaBaseActivity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context)
        ?: throw IllegalStateException("Context must be an activity context for Admob to work properly")
    private val userId = AppPrefs.getLocalUserId().toString()
    /**
     * Sent as the custom data of server-side verification, as the JSON object {"env":"prod"}.
     */
    private val environment = JsonObject().apply { addProperty("env", "prod") }.toString()

    private val fyberManager = FyberManager(obtaniaBaseActivity)
    /**
     * Set to true only by startVideo's compareAndSet, and set back to false on every path that
     * ends a show attempt, so another video can start.
     */
    private val isShowingAd = AtomicBoolean(false)
    private var onVideoReadyCallback: () -> Unit = {}
    private val profileResultRunnable = Runnable { fetchUserProfile() }
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which is where the
     * delayed profile fetch later runs.
     */
    private val handler = Handler()

    /**
     * Attaches the user id and environment string to the ad so that reward callbacks can be
     * verified server side.
     */
    private val serverOptions = ServerSideVerificationOptions.Builder()
        .setUserId(userId)
        .setCustomData(environment)
        .build()

    private val fullScreenContentCallback = object : FullScreenContentCallback() {

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            isShowingAd.set(false)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            // The error dialog also dismisses the loading screen, because startVideoInternal only
            // dismisses it once an ad has loaded.
            showAdMobError()
            isShowingAd.set(false)
        }

        override fun onAdImpression() {
            super.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
        }
    }

    /**
     * Writes the fetched coin total inside a Realm transaction and then closes the realm. Nothing
     * is written when the realm or the local account is null, and the callback overrides no
     * failure handler.
     */
    private fun fetchUserProfile() {
        NetworkHelper.GetLocalUserProfile(AppPrefs.getLocalUserId(), object : LocalUserProfileResultsApiCallback() {
            override fun onSuccessResult(response: ObtaniaResponse<LocalUserProfileResults>) {
                val coins = response.results.coins

                val realm = RealmManager.getDefaultRealm()

                realm?.let { defaultRealm ->
                    val localUserAccount = AppPrefs.getInstance().localUserAccount

                    localUserAccount?.let {
                        defaultRealm.beginTransaction()
                        it.updateCoinAmount(coins)
                        defaultRealm.commitTransaction()
                    }

                    defaultRealm.close()
                }
            }
        })
    }

    /**
     * Dismisses the loader, then offers a dialog whose accept action opens the offer wall.
     */
    private fun onOfferNotAvailable() {
        obtaniaBaseActivity.dismissLoadingScreen(null)

        FloatingViewManager.addDialog(
            obtaniaBaseActivity,
            ConfirmationDialog(R.string.Oh_noBang.asString(), R.string.Youve_reached_your_daily_video_limit.asString())
                .setDeclineText(R.string.No_Thanks.asString())
                .setAcceptText(R.string.Offers)
                .setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                    override fun run() {
                        fyberManager.startOfferWall()
                    }
                })
        )
    }

    private fun showAdMobError() {

        obtaniaBaseActivity?.let {
            it.dismissLoadingScreen(null)

            FloatingViewManager.addDialog(
                obtaniaBaseActivity,
                ConfirmationDialog(R.string.Network_Error.asString(), R.string.error_please_try_again.asString())
                    .setAcceptText(R.string.OK)
                    .hideAcceptButton()
            )
        }
    }

    /**
     * Must be called from a coroutine. If no ad loads, the user sees the unavailable dialog and
     * the flag resets. Otherwise the options and callback are set before show, so verification and
     * dismissal events apply to this ad.
     */
    private suspend fun startVideoInternal() {

        val ad: RewardedAd? = NativeAdsRepository.loadAdmobRewardedAd(obtaniaBaseActivity)

        if (ad == null) {
            onOfferNotAvailable()
            isShowingAd.set(false)
            return
        }

        ad.setServerSideVerificationOptions(serverOptions)
        ad.setFullScreenContentCallback(fullScreenContentCallback)

        // The ready callback runs before the loader is dismissed and before the ad is shown.
        onVideoReadyCallback()
        obtaniaBaseActivity.dismissLoadingScreen(null)

        ad.show(obtaniaBaseActivity) { _ ->
            ObtaniaToast.show(R.string.fyber_coins_will_be_paid_shortly)
            // The delay gives the server time to credit coins before the balance is fetched.
            handler.postDelayed(profileResultRunnable, 5000L)
        }
    }

    /** Runs once an ad has loaded, just before it shows. */
    fun setOnVideoReadyCallback(callback: () -> Unit): AdmobRewardedVideoManager {
        onVideoReadyCallback = callback
        return this
    }

    fun startVideo() {
        // Only the caller that flips the flag from false to true proceeds, so a second tap during
        // loading just logs.
        if (isShowingAd.compareAndSet(false, true)) {
            obtaniaBaseActivity.showBlockingLoadingScreen()

            // Check the remaining daily video count before loading an ad
            obtaniaBaseActivity.lifecycleScope.launchWhenResumed {
                val config = NativeAdsRepository.loadRewardedVideoConfig()
                // A missing config only removes the loader; no dialog tells the user why.
                if (config == null) {
                    obtaniaBaseActivity.dismissLoadingScreen(null)
                    isShowingAd.set(false)
                    return@launchWhenResumed
                }

                // For example, a countRemaining of 3 loads an ad, while 0 shows the daily-limit
                // dialog.
                if (config.countRemaining > 0) {
                    startVideoInternal()
                } else {
                    isShowingAd.set(false)
                    onOfferNotAvailable()
                }
            }
        } else {
            ObtaniaLog.log("AdmobRewardedAd", "Not showing ad as we are loading one")
        }
    }

    companion object {

    }

}
