/*
 * Fetches a Play in-app review token ahead of time and later shows the review flow with it.
 * preWarmReview starts one async fetch on the supplied scope and keeps its Deferred in reviewInfo.
 * obtainReviewInfo awaits that Deferred and then clears it, so each token is handed out once.
 * requestReview chains both steps and shows the flow on the most recently resumed activity.
 * Failures are logged and turn into a null token.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.app.Application
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.core.log.ObtaniaLog
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReviewHelper(
    private val app: Application,
    private val scope: CoroutineScope
) {

    /**
     * Set while a fetch is pending or finished but not yet taken; while it is set, preWarmReview
     * starts no second fetch.
     */
    private var reviewInfo: Deferred<ReviewInfo?>? = null
    private val reviewManager: ReviewManager = ReviewManagerFactory.create(app)

    suspend fun obtainReviewInfo(): ReviewInfo? {
        // Running on the main dispatcher keeps the check-and-set in preWarmReview and the reset
        // below on one thread for calls made through here.
        return withContext(Dispatchers.Main.immediate) {
            preWarmReview()
            val review = reviewInfo?.await()
            // Clearing after the await makes the next call fetch a fresh token instead of reusing
            // one already handed out.
            reviewInfo = null
            review
        }
    }

    fun preWarmReview() {
        if (reviewInfo != null) return
        // Errors are caught inside the block, so a failed fetch resolves to null and await does
        // not throw.
        reviewInfo = scope.async {
            try {
                val gpAvailable = withContext(Dispatchers.Default) {
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app, 21) == ConnectionResult.SUCCESS
                }

                // Without Play services, no review request is made.
                if (!gpAvailable) return@async null

                reviewManager.requestReview()
            } catch (throwable: Throwable) {
                ObtaniaLog.logCrashlyticsException(throwable)
                null
            }
        }
    }

    /**
     * Requests a review from the user. The review flow is launched on the most recently resumed
     * activity once it is resumed, via launchWhenResumed.
     * Nothing will happen if there is no activity available.
     */
    fun requestReview() {
        scope.launch {
            val reviewInfo = obtainReviewInfo()
            if (reviewInfo == null) {
                ObtaniaLog.log("ApplicationVM", "Failed to obtain review info object")
                return@launch
            }
            // If the scope was cancelled during the await, no flow is shown.
            if (!isActive) return@launch
            val obtaniaAct = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
            obtaniaAct?.lifecycleScope?.launchWhenResumed {
                reviewManager.launchReview(obtaniaAct, reviewInfo)
            }
        }
    }
}
