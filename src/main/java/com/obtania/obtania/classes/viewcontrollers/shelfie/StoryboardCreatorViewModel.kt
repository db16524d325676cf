package com.obtania.obtania.classes.viewcontrollers.shelfie

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.data.ShelfiePostData
import com.obtania.obtania.models.data.ShelfieUpload
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.CreatePostBody
import com.obtania.obtania.quiddcore.sources.utils.BlackListWordsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoryboardCreatorViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    internal val listingRepository =  ListingRepository()

    /**
     * ShelfiePostData
     */
    val shelfiePostData: ShelfiePostData? =
        savedStateHandle.get<ShelfiePostData>("SHELFIE_DATA")

    /**
     * ShelfieUpload LiveData
     */
    val shelfieUploadLiveData: MutableLiveData<Event<ObtaniaResource<ShelfieUpload>>> =
        MutableLiveData()

    /**
     * Boolean value to check if view model is currently posting story or not
     */
    val isLoading = MutableLiveData(false)

    /**
     * Live data observing when post story was uploaded
     */
    val postResult = MutableLiveData<Event<ObtaniaResponse<BasicPost>>>()

    /**
     * Runs once per ViewModel instance. Without saved "SHELFIE_DATA" no video is requested and
     * shelfieUploadLiveData never emits.
     */
    init {
        viewModelScope.launch {
            shelfiePostData?.let { createShelfieVideo(it) }
        }
    }

    /**
     * Generate shelfie video for the provided [shelfieData]
     * @param shelfieData [ShelfiePostData] from which shelfie video is to be generated
     */
    private suspend fun createShelfieVideo(shelfieData: ShelfiePostData) {
        withContext(Dispatchers.Default) {
            val shelfieUpload = ShelfieUpload(shelfieData, emptyList())
            val obtaniaResponse = listingRepository.createShelfieVideo(shelfieUpload.data)
            // Three outcomes. No response gives code -1, a server error keeps its own code and
            // message, and a missing or blank "filename" gives -1.
            val shelfieResource =
                if (obtaniaResponse == null) ObtaniaResource.error(shelfieUpload, -1, "Failed to create shelfie video.")
                else if (obtaniaResponse.error != null) ObtaniaResource.error(shelfieUpload, obtaniaResponse.error!!.code, obtaniaResponse.error.message)
                else {
                    val resultObject = obtaniaResponse.results as JsonObject?
                    if (resultObject?.get("filename")?.asString.isNullOrBlank()) ObtaniaResource.error(shelfieUpload, -1, "Failed to create shelfie video.")
                    else {
                        // The blank check above guarantees a non-blank filename here, so the
                        // following !! cannot fail.
                        shelfieUpload.shelfieVideoUrl = resultObject?.get("filename")?.asString
                        // Compares the text after the last dot. "clip.mp4" gives "mp4" (true),
                        // "clip.gif" gives "gif" (false), and a name with no dot is compared
                        // whole.
                        val isMp4 = shelfieUpload.shelfieVideoUrl!!.substringAfterLast('.').contentEquals("mp4")
                        AnalyticsLibraryManager.trackShelfieCreatedMedia(isMp4)
                        ObtaniaResource.success(shelfieUpload)
                    }
                }

            // postValue because this runs off the main thread. Event lets observers handle the
            // result once.
            shelfieUploadLiveData.postValue(Event(shelfieResource))
        }
    }

    /**
     * Method to create shelfie post
     * @param videoSnapshotUrl: URL link to the snapshot generated from shelfie video
     * @param text: Text to show on the shelfie post
     */
    suspend fun createShelfiePost(
        videoSnapshotUrl: String?,
        text: String?,
        retryFromLoop: Boolean
    ) : ObtaniaResponse<BasicPost> {
        return withContext(Dispatchers.IO) {
            val createShelfieBody = CreatePostBody().apply {
                // Null text is sent as an empty string.
                this.text = text ?: ""
                imageHeader = videoSnapshotUrl
                // Marks the post as a shelfie. The real media is carried by imageHeader and the
                // attachment, not url.
                urlType = "shelfie"
                url = "n/a"
                setAttachment(shelfiePostData)
            }

            // A request that failed before any answer gives an empty response, read as an error.
            listingRepository.postShelfie(createShelfieBody) ?: ObtaniaResponse()
        }
    }

    /**
     * Upload Story
     * @param url: URL link to the snapshot generated from shelfie video
     * @param text: Text to show on the shelfie post
     */
    fun postStoryBoard(url: String, text: String) {
        // Drops repeat taps while a post is in flight. The flag is set synchronously on the
        // calling thread, so a second call sees it before the coroutine starts.
        if (isLoading.value == true) return
        isLoading.value = true
        viewModelScope.launch(Dispatchers.Default) {
            // Blacklisted words are replaced before the text leaves the device.
            val checkedText = BlackListWordsManager.replaceBlackListedWords(text)
            val result = createShelfiePost(url, checkedText, false)
            // The response is posted whether it holds results or an error. Observers must inspect
            // it.
            postResult.postValue(Event(result))
            isLoading.postValue(false)
        }
    }

    companion object
}
