/*
 * Holds the shelfie creator's screen state: it exposes the repository's creator data and turns a
 * submitted layout into a server-rendered file whose outcome is published on
 * shelfieUploadLiveData. setShelfieData stores the layout and slots and starts a render, and
 * createShelfieVideo can be called again to rerun it with the stored values. After a success
 * resource carries a file URL, createShelfiePost builds a post body from that upload and hands it
 * to the repository for sharing.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData

import com.google.gson.JsonObject
import com.obtania.obtania.Classes.Components.LiveData.ObtaniaLiveData
import com.obtania.obtania.Classes.Components.ResourceData.ObtaniaResource
import com.obtania.obtania.Classes.Components.ViewModels.ObtaniaViewModel
import com.obtania.obtania.Classes.Models.ViewModels.CreatePostBody
import com.obtania.obtania.Networking.Responses.ObtaniaResponse
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager

class ShelfieCreatorViewModel(application: Application) : ObtaniaViewModel(application) {
    private val shelfieRepo = ShelfieRepository()
    /**
     * Requested once, when the view model is constructed, because the property is initialised
     * straight from the repository.
     */
    val shelfieLiveData: ObtaniaLiveData<ObtaniaResponse<ShelfieStuff>> = shelfieRepo.getShelfieCreaterData()
    /**
     * Set to null when a new render starts, then to one success or error resource for that render.
     */
    val shelfieUploadLiveData: MediatorLiveData<ObtaniaResource<ShelfieUpload>> = MediatorLiveData()

    /**
     * The last inputs are kept so createShelfieVideo can run again without arguments.
     */
    private var lastShelfieData: Map<String, Any>? = null
    private var lastShelfieSlots: List<ShelfieSlot>? = null

    fun setShelfieData(data: Map<String, Any>, lastShelfieSlots: List<ShelfieSlot>?) {
        // Cleared first so observers do not act on the previous upload while the new one renders.
        shelfieUploadLiveData.value = null

        lastShelfieData = data
        this.lastShelfieSlots = lastShelfieSlots

        createShelfieVideo()
    }

    fun createShelfieVideo() {
        // Does nothing until setShelfieData has stored data; missing slots become an empty list.
        val data = lastShelfieData ?: return
        val slots = lastShelfieSlots ?: listOf<ShelfieSlot>()
        val shelfieUpload = ShelfieUpload(data, slots)
        val videoLiveData = shelfieRepo.createShelfieVideo(shelfieUpload.data)

        shelfieUploadLiveData?.addSource(videoLiveData) { response: ObtaniaResponse<JsonObject>? ->
            if (response == null) { return@addSource }

            // Removing the source on the first non-null response means each render delivers
            // exactly one result; null emissions are skipped and keep the source attached.
            shelfieUploadLiveData?.removeSource(videoLiveData)
            val responseError = response.error
            if (responseError != null) {
                shelfieUploadLiveData?.value = ObtaniaResource.error(shelfieUpload, responseError.code, responseError.message)
                return@addSource
            }

            // A missing or blank "filename" is reported as an error with code -1 rather than as
            // success.
            shelfieUpload.shelfieVideoUrl = response.results["filename"]?.asString
            val url = shelfieUpload.shelfieVideoUrl
            if (url.isNullOrBlank()) {
                shelfieUploadLiveData?.value = ObtaniaResource.error(shelfieUpload, -1, "Failed to create shelfie video.")
                return@addSource
            }

            // For ".../abc.mp4" ext is "mp4" and isVideo is true; for "abc.jpg" it is false, and a
            // URL with no dot yields the whole string, also false.
            val ext = url.substringAfterLast('.')
            val isVideo = ext.contentEquals("mp4")
            AnalyticsLibraryManager.trackShelfieCreatedMedia(isVideo)

            shelfieUploadLiveData?.value = ObtaniaResource.success(shelfieUpload)
        }
    }

    /**
     * Returns null without calling the repository while the upload has no URL; a null title is
     * sent as empty text.
     */
    fun createShelfiePost(shelfieUpload: ShelfieUpload, title: String?, makePrivate: Boolean, isBlastItem: Boolean): LiveData<ObtaniaResource<Boolean>?>? {
        val url = shelfieUpload.shelfieVideoUrl
        if (url.isNullOrBlank()) { return null }

        val createPostBody = CreatePostBody()
        createPostBody.text = title ?: ""
        createPostBody.imageHeader = shelfieUpload.shelfieVideoUrl
        createPostBody.urlType = "shelfie"
        createPostBody.url = "n/a"
        createPostBody.attachment = shelfieUpload.data

        return shelfieRepo.shareShelfie(createPostBody, url, makePrivate, isBlastItem)
    }
}
