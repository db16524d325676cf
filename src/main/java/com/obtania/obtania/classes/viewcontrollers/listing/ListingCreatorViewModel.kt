/*
 * Drives a screen that creates, edits, relists or deletes a marketplace listing for one print.
 * Saved-state arguments decide Create or Edit mode, and three lazy loaders fetch the print, the
 * existing post and the listing config. Those loaders feed both the listingCreatorMode and
 * isLoading streams. When shelfie data is supplied, init starts a video upload, and Create-mode
 * posting needs that upload to have succeeded first. postListing and deleteListing read
 * listingCreatorMode.value, so they do nothing until that stream has emitted, and their outcomes
 * arrive as one-shot Events on postResultLiveData.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.obtania.networking.ApiErrorCodes
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.classes.viewcontrollers.shelfie.ListingRepository
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.data.ShelfiePostData
import com.obtania.obtania.models.data.ShelfieUpload
import com.obtania.obtania.models.ext.asJson
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.ListingConfig
import com.obtania.obtania.models.realm.ListingCreateData
import com.obtania.obtania.models.realm.ListingEditData
import com.obtania.obtania.models.realm.ListingEditResult
import com.obtania.obtania.models.realm.ListingInfoData
import com.obtania.obtania.models.realm.ListingRelistData
import com.obtania.obtania.models.realm.PostData
import com.obtania.obtania.models.realm.ObtaniaPrint

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListingCreatorViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val userId: Int = AppPrefs.getLocalUserId()
    /**
     * PRINT_ID is required, and a missing value throws while the ViewModel is being built.
     */
    private val printId: Long = savedStateHandle.get<Long>("PRINT_ID")
        ?: throw IllegalStateException("Provide me")
    /**
     * A value of -1 means no existing post, and every later check for Create mode versus Edit mode
     * compares against it.
     */
    private val postId: Int = savedStateHandle.get<Int?>("POST_ID") ?: -1
    private val printRepository: ObtaniaPrintRepository = ObtaniaPrintRepository()
    private val userRepository = UserRepository()
    private val postRepository = BasicPostRepository()
    private val listingRepository = ListingRepository()

    val isRelisting: Boolean = savedStateHandle.get<Boolean?>("IS_RELISTING") ?: false
    /**
     * When this is non-null, init starts the video upload whose URL Create-mode posting needs.
     */
    val shelfiePostData: ShelfiePostData? =
        savedStateHandle.get<ShelfiePostData?>("SHELFIE_DATA")
    /**
     * Wrapped in Event so each upload outcome is handled once, while postListing can still read
     * the latest value through peekContent.
     */
    val shelfieUploadLiveData = MutableLiveData<Event<ObtaniaResource<ShelfieUpload>>>()

    val postResultLiveData =
        MutableLiveData<Event<ListingPostResult?>>()

    /**
     * Fixed at construction: Create exactly when postId is the -1 sentinel.
     */
    val mode: Mode = if (postId == -1) Mode.Create else Mode.Edit

    /**
     * Loads the print once, while observed, using a fixed list of embed keys, and emits null when
     * the repository returns null.
     */
    val print: LiveData<ObtaniaPrint?> = liveData {
        val embed = listOf("ct", "shiny", "ra", "cpo", "ts", "u", "ch", "c-wish", "st", "trans")
        val output = printRepository.getPrintEnriched(printId, userId, embed)
        emit(output)
    }

    /**
     * In Create mode this emits null right away and never calls the repository.
     */
    private val post: LiveData<BasicPost?> = liveData {
        val output = if (postId != -1) postRepository.getBasicPost(postId) else null
        emit(output)
    }

    /**
     * Keeps only the response's results, so both a failed call and an empty result show up as
     * null.
     */
    private val listingConfig: LiveData<ListingConfig?> = liveData {
        val output =
            listingRepository.getListingsConfig(printId)
                ?.results
        emit(output)
    }

    /**
     * Re-derived on each config emission: Create needs only the config, while Edit also waits for
     * the post and reports NetworkError if either one is null.
     */
    val listingCreatorMode: LiveData<ListingCreatorMode> = listingConfig.switchMap { config ->
        when (mode) {
            Mode.Create -> liveData {
                if (config == null) emit(ListingCreatorMode.NetworkError())
                else emit(ListingCreatorMode.ListingCreator(config))
            }
            // Nested switchMap, so the editor mode is emitted only after both the config and the
            // post have arrived.
            Mode.Edit -> post.switchMap { basicPost ->
                liveData {
                    if (basicPost == null) {
                        emit(ListingCreatorMode.NetworkError())
                    } else {
                        if (config == null) {
                            emit(ListingCreatorMode.NetworkError())
                        } else {
                            emit(ListingCreatorMode.ListingEditor(config, basicPost))
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by every source of isLoading and recomputed on any emission; it stays true while any
     * loader relevant to the mode still holds null.
     */
    private val observer = Observer<Any> {
        // A loader that finished with a null result also leaves this true, because null is not
        // told apart from not yet loaded.
        isLoading.value = if (mode == Mode.Edit) {
            post.value == null || print.value == null || listingConfig.value == null
        } else {
            print.value == null || listingConfig.value == null
        }
    }

    val isLoading: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(print, observer)
        addSource(listingConfig, observer)
        // Same test as mode == Edit, so the post source is added only when the observer actually
        // checks it.
        if (postId != -1)
            addSource(post, observer)
    }

    /**
     * Runs the upload once per ViewModel, inside viewModelScope, so leaving the screen cancels an
     * upload that has not finished.
     */
    init {
        viewModelScope.launch {
            shelfiePostData?.let {
                createShelfieVideo(it)
            }
        }
    }

    /**
     * Runs on Dispatchers.Default, which is why the result is delivered with postValue and not by
     * setting value.
     */
    private suspend fun createShelfieVideo(data: ShelfiePostData) =
        withContext(Dispatchers.Default) {
            val shelfieUpload = ShelfieUpload(
                data = data,
                slots = emptyList(),
            )
            // The upload sends only the shelfie data, and the empty slots list never leaves this
            // object.
            val response = listingRepository.createShelfieVideo(shelfieUpload.data)
            // Checks run in order: no response, then an API error, then a blank filename; only
            // after all three pass is the upload marked as a success.
            val resource = when {
                response == null -> {
                    ObtaniaResource.error(
                        data = shelfieUpload,
                        errorCode = -1,
                        errorMessage = "Failed to create shelfie video."
                    )
                }
                response.error != null -> {
                    ObtaniaResource.error(
                        data = shelfieUpload,
                        errorCode = response.error!!.code,
                        errorMessage = response.error!!.message
                    )
                }
                // A response with no error but a missing or blank filename still counts as a
                // failure, with the local code -1.
                response.results?.get("filename")?.asString.isNullOrBlank() -> {
                    ObtaniaResource.error(
                        data = shelfieUpload,
                        errorCode = -1,
                        errorMessage = "Failed to create shelfie video."
                    )
                }
                else -> {
                    // The returned filename is used as the video URL that Create-mode posting
                    // sends later.
                    shelfieUpload.shelfieVideoUrl = response.results?.get("filename")?.asString
                    shelfieUpload.shelfieVideoUrl?.let {
                        // The match is exact and case-sensitive: "clip.mp4" gives true, "clip.MP4"
                        // or "clip.jpg" gives false, and a name without a dot is compared whole.
                        val isVideo = it.substringAfterLast('.').contentEquals("mp4")
                        AnalyticsLibraryManager.trackShelfieCreatedMedia(isVideo)
                    }
                    ObtaniaResource.success(shelfieUpload)
                }
            }
            shelfieUploadLiveData.postValue(Event(resource))
        }

    /**
     * Acts only when the current mode is ListingEditor; in any other mode, or before the mode has
     * loaded, nothing happens.
     */
    fun deleteListing() {
        val mode = listingCreatorMode.value ?: return
        when (mode) {
            is ListingCreatorMode.ListingEditor -> viewModelScope.launch {
                isLoading.value = true

                // Removes the post by its own identifier, which differs from Edit posting, where
                // the listing's identifier is used.
                val deletedPost =
                    postRepository.removeBasicPost(mode.basicPost.getIdentifier())

                // A null from the repository becomes a NetworkError carrying the undefined-ignore
                // code and its localized message.
                val result = when (deletedPost) {
                    null -> ListingPostResult.NetworkError(
                        ApiErrorCodes.ERROR_SUBCODE_UNDEFINED_IGNORE.code,
                        asString(
                            R.string.ERROR_SUBCODE_UNDEFINED_IGNORE
                        )
                    )
                    else -> ListingPostResult.BasicPostResult(deletedPost)
                }
                postResultLiveData.value = Event(result)

                isLoading.value = false
            }
            else -> {}
        }
    }

    /**
     * The age threshold is 12 or above, inclusive, so age 12 gives true and age 11 gives false.
     */
    @WorkerThread
    suspend fun isUserOldEnoughForCashAccount(): Boolean {
        val userAge = userRepository.getUserAge(userId).toInt()
        return userAge >= 12
    }

    /**
     * The price is split by runtime type: a Long fills coins and a BigDecimal fills price as a
     * double, and any other Number leaves both null.
     */
    fun postListing(
        price: Number,
        @IdRes durationButtonId: Int,
        comment: String?
    ) {
        val mode = listingCreatorMode.value ?: return

        // Durations are in microseconds, so six_hour_button gives 6 × 3,600,000,000 =
        // 21,600,000,000; an unknown button id sends null.
        val expirationDuration = when (durationButtonId) {
            R.id.one_hour_button -> TimeUnit.HOURS.toMicros(1)
            R.id.six_hour_button -> TimeUnit.HOURS.toMicros(6)
            R.id.twelve_hour_button -> TimeUnit.HOURS.toMicros(12)
            R.id.day_button -> TimeUnit.HOURS.toMicros(24)
            else -> null
        }
        // Set on the caller's thread before the coroutine starts, so the UI shows loading at once;
        // it is cleared after the result is chosen.
        isLoading.value = true

        viewModelScope.launch {
            // A null result, from the NetworkError mode or from an edited post with no listing, is
            // still posted as an Event holding null.
            val listingPostResult: ListingPostResult? = when (mode) {
                is ListingCreatorMode.ListingCreator -> {
                    // Reads the upload result without consuming its Event; if the upload failed or
                    // has not finished, the URL is null and posting is refused with the
                    // please-wait error.
                    val shelfieVideoUrl = shelfieUploadLiveData.value?.peekContent()?.data?.shelfieVideoUrl
                    if (shelfieVideoUrl == null)
                        ListingPostResult.NetworkError(
                            ApiErrorCodes.ERROR_LOADING_PLEASE_WAIT.code,
                            asString(R.string.ERROR_LOADING_PLEASE_WAIT)
                        )
                    else
                        ListingCreateData(
                            text = comment,
                            imageHeader = "shelfie",
                            urlType = "n/a",
                            url = shelfieVideoUrl,
                            data = shelfiePostData?.asJson(),
                            listing = ListingInfoData(
                                printId = printId,
                                coins = price as? Long,
                                price = (price as? BigDecimal)?.toDouble(),
                                listingDurationInMicro = expirationDuration
                            )
                        ).let { listingCreateData -> listingRepository.postListing(listingCreateData).postResultOf() }
                }
                is ListingCreatorMode.ListingEditor -> {
                    // Runs inside listingRepository's scope so that relistListing and editListing
                    // can be called directly.
                    listingRepository.run {
                        // A post without a listing gives a null result and no request is sent.
                        val listing = mode.basicPost.getListing() ?: return@run null
                        // An expired listing is relisted by the post's identifier, while a live
                        // one is edited by the listing's identifier.
                        if (mode.basicPost.getListing()?.isExpired() == true) {
                            ListingRelistData(
                                printId = printId,
                                coins = price as? Long,
                                price = (price as? BigDecimal)?.toDouble(),
                                listingDurationInMicro = expirationDuration,
                                post = comment?.let { PostData(comment) }
                            ).let { listingCreateData ->
                                relistListing(mode.basicPost.getIdentifier(), listingCreateData).postResultOf()
                            }
                        } else {
                            ListingEditData(
                                coins = price as? Long,
                                price = (price as? BigDecimal)?.toDouble(),
                                listingDurationInMicro = expirationDuration,
                                post = comment?.let { PostData(comment) }
                            ).let { listingEditData ->
                                val response = editListing(listing.getIdentifier(), listingEditData)
                                // The edit result is accepted only when the results field is a
                                // ListingEditResult, and any other type is handled as an error.
                                val result = response?.results as? ListingEditResult

                                if (response != null && result != null) {
                                    // Changes the post held by the current mode in place, so later
                                    // reads of listingCreatorMode see the edited values.
                                    result.copyTo(mode.basicPost)
                                    ListingPostResult.BasicPostResult(mode.basicPost)
                                } else {
                                    ListingPostResult.NetworkError(response?.error?.code, response?.error?.message)
                                }
                            }
                        }
                    }
                }
                is ListingCreatorMode.NetworkError -> null
            }

            // Both updates use setValue from viewModelScope on the main dispatcher, so observers
            // see loading turn off before the result arrives.
            isLoading.value = false
            postResultLiveData.value = Event(listingPostResult)
        }
    }

    /**
     * Any response whose results field is not a BasicPost becomes a NetworkError, and a null
     * response gives a NetworkError with a null code and a null message.
     */
    private fun ObtaniaResponse<*>?.postResultOf(): ListingPostResult {
        (this?.results as? BasicPost)?.let {
            return ListingPostResult.BasicPostResult(it)
        }
        return ListingPostResult.NetworkError(this?.error?.code, this?.error?.message)
    }

    //region Dialogue warnings
    @WorkerThread
    suspend fun shouldShowWithdrawalAgeLimitWarning(): Boolean {
        // Returns true at most once while the stored flag is unset: for age 15 the first call
        // returns true and stores the flag, so the next call returns false, and for age 18 it is
        // always false.
        return withContext(Dispatchers.IO) {
            val userAge = userRepository.getUserAge(userId).toInt()
            val shouldShowWarning = userAge in 12..17
                    && !AppPrefs.getInstance().hasShownWithdrawalWarning()

            if (shouldShowWarning) {
                AppPrefs.getInstance().setHasShownWithdrawalWarning(true)
            }
            shouldShowWarning
        }
    }
    //endregion

    sealed class ListingCreatorMode {

        /**
         * Used for load failures, defaulting to the generic undefined-error string resource.
         */
        data class NetworkError(
            @StringRes val stringResId: Int = R.string.ERROR_SUBCODE_UNDEFINED_IGNORE
        ) : ListingCreatorMode()

        data class ListingCreator(
            val listingConfig: ListingConfig,
        ) : ListingCreatorMode()

        /**
         * Carries the post being edited, which postListing may change in place after a successful
         * edit.
         */
        data class ListingEditor(
            val listingConfig: ListingConfig,
            val basicPost: BasicPost
        ) : ListingCreatorMode()
    }

    sealed class ListingPostResult {

        /**
         * The code and message can both be null when the repository returns no response at all.
         */
        data class NetworkError(
            val errorCode: Int?,
            val errorMessage: String?,
        ) : ListingPostResult()

        data class BasicPostResult(
            val basicPost: BasicPost
        ) : ListingPostResult()
    }

    /**
     * Derived only from whether a post id was supplied, as opposed to ListingCreatorMode, which
     * also reflects load results.
     */
    enum class Mode {
        Create, Edit
    }

    companion object
}
