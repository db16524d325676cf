/*
 * Provides LiveData for the shelfie creator: loading the creator's data, asking for a shelfie
 * video, and sharing a finished shelfie. The first two only wrap one API call each in
 * ObtaniaLiveData. shareShelfie returns a BackgroundLoadingLiveData that runs on the repository's
 * single-thread executor. It starts the feed post, and optionally a cover image update and a
 * gallery download. It posts exactly one result after every job has flagged itself done.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import com.google.gson.JsonObject
import com.obtania.obtania.classes.components.livedata.BackgroundLoadingLiveData
import com.obtania.obtania.classes.components.livedata.ObtaniaLiveData
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.CreatePostBody
import com.obtania.obtania.network.badcallbacks.BasicPostApiCallback
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback
import com.obtania.networking.ApiRequest
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.quiddcore.sources.utils.FileUtils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ShelfieRepository {

    fun getShelfieCreaterData(): ObtaniaLiveData<ObtaniaResponse<ShelfieStuff>> {
        val apiService = ApiRequest.getApiService()
        val call = apiService.getShelfieStuff(UrlHelper.getImageBaseUrl())

        return ObtaniaLiveData(call)
    }

    fun createShelfieVideo(parameters: Map<String, Any>): ObtaniaLiveData<ObtaniaResponse<JsonObject>> {
        val call = ApiRequest.getAppService().createShelfieVideo(parameters)

        return ObtaniaLiveData(call)
    }

    fun shareShelfie(
        createPostBody: CreatePostBody,
        mediaName: String,
        saveProfileImageToggled: Boolean,
        saveImageToCameraRollToggled: Boolean
    ): BackgroundLoadingLiveData<Boolean> {
        return object : BackgroundLoadingLiveData<Boolean>(executor) {
            /**
             * Each job sets its own flag when it ends; a job that is switched off starts as
             * finished, so it never holds back the result.
             */
            var finishPosting: Boolean = false
            var finishSavingCoverPhoto: Boolean = false
            var finishSavingCameraPhoto: Boolean = false
            var postSucceeded: Boolean = false

            override fun onStartBackground() {
                finishPosting = false
                postSucceeded = false
                // E.g. with both toggles off, both save flags start true, so the result waits only
                // for the post.
                finishSavingCoverPhoto = !saveProfileImageToggled
                finishSavingCameraPhoto = !saveImageToCameraRollToggled

                if (saveProfileImageToggled) {
                    ApiRequest.UpdateUserCoverImage(
                        mediaName,
                        object : LocalUserProfileResultsApiCallback() {
                            override fun onFinish() {
                                super.onFinish()

                                finishSavingCoverPhoto = true
                                postDone()
                            }
                        })
                }
                if (saveImageToCameraRollToggled) {
                    FileUtils.DownloadMediaIntoGallery(UrlHelper.GetImageUrl(UrlHelper.ImageCategory.Shelfie, mediaName))
                    // Marked finished as soon as the download call returns, with no callback to
                    // wait for.
                    finishSavingCameraPhoto = true
                }

                ApiRequest.CreateUserFeedPost(createPostBody, object : BasicPostApiCallback() {
                    override fun onSuccessResult(result: ObtaniaResponse<BasicPost>) {
                        super.onSuccessResult(result)
                        postSucceeded = true
                        // Uses -1 when the response carries no result.
                        val shelfieId: Int = result.results?.identifier ?: -1
                        AnalyticsLibraryManager.trackShelfiePostedToFeed(
                            shelfieId,
                            saveImageToCameraRollToggled
                        )
                    }

                    // onFinish marks posting done whether or not the request succeeded; a failed post
                    // ends in an error instead of success.
                    override fun onFinish() {
                        super.onFinish()

                        finishPosting = true
                        postDone()
                    }
                })
            }

            private fun postDone() {
                // The cover update and the post can each call this from their onFinish, so the
                // check runs under this LiveData object's lock.
                synchronized(this) {
                    // Only the call that sees every flag set posts a result; e.g. if the post
                    // finishes while the cover update is still pending, nothing is posted until
                    // the cover's onFinish.
                    if (finishPosting && finishSavingCameraPhoto && finishSavingCoverPhoto) {
                        // The result depends only on the post; a failed cover update still ends in
                        // success.
                        if (postSucceeded) postSuccess(true) else postError(-1, "Failed to create post")
                    }
                }
            }
        }
    }

    /**
     * A single executor is shared by every LiveData this repository returns, so their background
     * starts run one at a time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
}
