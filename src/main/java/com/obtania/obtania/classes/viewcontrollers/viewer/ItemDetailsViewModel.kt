package com.obtania.obtania.classes.viewcontrollers.viewer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.components.repositories.WishlistRepository
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.Wishlist
import com.obtania.obtania.models.realm.WishlistBody
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Keeps the viewer's selection (post, Obtania, print, edition) in savedStateHandle and publishes one
 * PrintViewerUI. All four keys must be present at creation, with -1 marking an unknown value.
 */
class ItemDetailsViewModel(private val savedStateHandle: SavedStateHandle) : RealmViewModel() {
    private val obtaniaRepository = ObtaniaRepository()
    private val basicPostRepository = BasicPostRepository()
    private val printRepository = ObtaniaPrintRepository()
    private val wishRepository = WishlistRepository()

    /**
     * A missing key throws at construction. Callers pass -1 rather than leaving a key out.
     */
    private var basicPostID = savedStateHandle.get<Int>("basic_post_id") ?: throw IllegalStateException("should be valid")
    var obtaniaId = savedStateHandle.get<Int>("obtania_id") ?: throw IllegalStateException("should be valid")
    private var requestedPrint = savedStateHandle.get<Long>("print_id") ?: throw IllegalStateException("should be valid")
    private var requestedEdition = savedStateHandle.get<Int>("edition") ?: throw IllegalStateException("should be valid")

    private val localUserId: Int = AppPrefs.getLocalUserId()
    val printViewerUI = MutableLiveData<PrintViewerUI>()
    val wishDeletedEvent = MutableLiveData<Event<Wishlist>>()

    init {
        refresh()
    }

    fun createWish(wish: Wishlist) {
        viewModelScope.launch {
            // The returned wish gets the Obtania and user of the wish that was sent before the
            // refresh.
            val response = wishRepository.createWish(WishlistBody.fromWish(wish))
            response?.results?.let {
                it.obtania = wish.obtania
                it.user = wish.user
                refresh()
            }
        }
    }

    fun deleteWish(obtaniaId: Int) {
        viewModelScope.launch {
            // Searches only the first 50 local wishes. A wish for this Obtania outside that page is
            // not found and nothing happens.
            val localUserWishlist = wishRepository.getLocalUserWishes(0, 50)?.results
            localUserWishlist?.firstOrNull { it.obtaniaId == obtaniaId }?.let { localWish ->
                val response = wishRepository.deleteWish(localWish.id)
                response?.results?.let {
                    it.obtania = localWish.obtania
                    it.user = localWish.user
                    wishDeletedEvent.value = Event(it)
                    refresh()
                }
            }
        }
    }

    suspend fun getAllLocalUserObtaniaWishes(obtaniaId: Int) = wishRepository.getAllLocalUserObtaniaWishes(obtaniaId)

    fun onNewPrintSelected(obtaniaPrint: ObtaniaPrint) {
        viewModelScope.launch {
            // The Obtania id and edition are replaced only when the print loads. On failure the
            // previous values are used for the actions request.
            savedStateHandle["print_id"] = obtaniaPrint.identifier
            requestedPrint = obtaniaPrint.identifier
            val qPrint = printRepository.getPrintEnriched(obtaniaPrint.identifier, localUserId)
            qPrint?.let {
                savedStateHandle["obtania_id"] = it.obtaniaId
                obtaniaId = it.obtaniaId
                savedStateHandle["edition"] = it.edition
                requestedEdition = it.edition
            }

            // This path does not fall back to the Obtania-only view. A null print still gives a
            // PrintViewer.
            val smartSheetData = obtaniaRepository.getObtaniaActions(obtaniaId, localUserId, requestedEdition)

            val shouldShowLowerChip =
                qPrint != null && qPrint.obtania?.mostValuablePrint?.let { qPrint.compareTo(it) == -1 } == true

            val basicPostId = qPrint?.basicPostId
            if (qPrint != null && basicPostId != null) {
                val basicPost = basicPostRepository.getBasicPostFromNetwork(basicPostId)
                if (basicPost != null && basicPost.listing?.isAvailable() == true) {
                    savedStateHandle["basic_post_id"] = basicPost.identifier
                    basicPostID = basicPost.identifier
                    printViewerUI.value = PrintViewerUI.ListingViewer(basicPost, qPrint, smartSheetData, localUserId, shouldShowLowerChip)
                    return@launch
                }
            }
            savedStateHandle["basic_post_id"] = -1
            basicPostID = -1
            printViewerUI.value = PrintViewerUI.PrintViewer(qPrint, smartSheetData, localUserId, shouldShowLowerChip)
        }
    }

    fun onPurchaseMade() {
        refresh()
    }

    fun onWishChanged(wishlist: Wishlist) {
        // A wish with deletedAt set counts as a deletion and is reported through wishDeletedEvent
        // before refreshing.
        if (wishlist.deletedAt != null) {
            wishDeletedEvent.value = Event(wishlist)
        }
        refresh()
    }

    /**
     * Picks one of three paths by which keys are set, -1 meaning unset. With a post id, the
     * listing view is shown. With only a print id, the print is loaded and upgraded to a listing
     * when it has an available post. With neither, the Obtania's most valuable print is shown,
     * falling back to the Obtania view.
     */
    fun refresh() {
        viewModelScope.launch {
            if (basicPostID != -1) {
                val basicPostDeferred = async { basicPostRepository.getBasicPostFromNetwork(basicPostID) }
                // With no print id, the post fetch is awaited first because its listing supplies
                // the print id. Otherwise the post fetch keeps running alongside the print fetch.
                if (requestedPrint == -1L) {
                    val basicPost = basicPostDeferred.await()
                    basicPost?.listing?.obtaniaPrintId?.let {
                        savedStateHandle["print_id"] = it
                        requestedPrint = it
                    }
                }
                // Started only after requestedPrint may have been filled from the listing, so it
                // never fetches with -1 when the listing had an id.
                val printDeferred = async { printRepository.getPrintEnriched(requestedPrint, localUserId) }
                // Obtania id and edition are taken from the print only when either is still unset.
                // The actions request below needs the Obtania id, so it must wait for this.
                if (obtaniaId == -1 || requestedEdition == -1) {
                    val qPrint = printDeferred.await()
                    qPrint?.let {
                        savedStateHandle["obtania_id"] = it.obtaniaId
                        obtaniaId = it.obtaniaId
                        savedStateHandle["edition"] = it.edition
                        requestedEdition = it.edition
                    }
                }
                // In the listing path the actions are fetched without an edition, unlike the other
                // two paths.
                val actionsDeferred = async { obtaniaRepository.getObtaniaActions(obtaniaId, localUserId) }
                val qPrint = printDeferred.await()
                // The lower chip shows only when the print compares below its Obtania's most
                // valuable print. A missing print, Obtania or most valuable print means no chip.
                val shouldShowLowerChip = qPrint != null && qPrint.obtania?.mostValuablePrint?.let { qPrint.compareTo(it) == -1 } == true
                printViewerUI.value =
                    PrintViewerUI.ListingViewer(
                        basicPostDeferred.await(),
                        qPrint,
                        actionsDeferred.await(),
                        localUserId,
                        shouldShowLowerChip
                    )
            } else if (requestedPrint != -1L) {
                val printDeferred = async { printRepository.getPrintEnriched(requestedPrint, localUserId) }
                // Each id is written both to the field and to savedStateHandle so a recreated
                // ViewModel starts from the same selection.
                if (obtaniaId == -1 || requestedEdition == -1) {
                    val qPrint = printDeferred.await()
                    qPrint?.let {
                        savedStateHandle["obtania_id"] = it.obtaniaId
                        obtaniaId = it.obtaniaId
                        savedStateHandle["edition"] = it.edition
                        requestedEdition = it.edition
                    }
                }
                val actionsDeferred = async { obtaniaRepository.getObtaniaActions(obtaniaId, localUserId, requestedEdition) }
                val qPrint = printDeferred.await()
                val shouldShowLowerChip = qPrint != null && qPrint.obtania?.mostValuablePrint?.let { qPrint.compareTo(it) == -1 } == true
                val basicPostId = qPrint?.basicPostId
                // A print with a post id becomes a listing view only if the post still loads and
                // its listing is available. Otherwise the plain print view below is used.
                if (qPrint != null && basicPostId != null) {
                    val basicPost = basicPostRepository.getBasicPostFromNetwork(basicPostId)
                    if (basicPost != null && basicPost.listing?.isAvailable() == true) {
                        savedStateHandle["basic_post_id"] = basicPost.identifier
                        // From here on, refresh takes the listing path because basicPostID is no
                        // longer -1.
                        basicPostID = basicPost.identifier

                        printViewerUI.value = PrintViewerUI.ListingViewer(basicPost, qPrint, actionsDeferred.await(), localUserId, shouldShowLowerChip)
                        return@launch
                    }
                }
                printViewerUI.value = PrintViewerUI.PrintViewer(qPrint, actionsDeferred.await(), localUserId, shouldShowLowerChip)
            } else {
                val smartSheetData = obtaniaRepository.getObtaniaActions(obtaniaId, localUserId, requestedEdition)

                // With no actions data there is nothing to show, so the UI is cleared to null.
                if (smartSheetData == null) {
                    printViewerUI.value = null
                    return@launch
                }

                val print = smartSheetData.obtania?.mostValuableObtaniaPrint
                if (print != null) {
                    val updatePrint = printRepository.getPrintEnriched(print.identifier, localUserId)
                    if (updatePrint != null) {
                        printViewerUI.value = PrintViewerUI.PrintViewer(updatePrint, smartSheetData, localUserId, false)
                        return@launch
                    }
                }
                printViewerUI.value = PrintViewerUI.ObtaniaViewer(smartSheetData, localUserId, false)
            }
        }
    }

    fun removePost() {
        viewModelScope.launch {
            // If removal returns null, nothing changes. On success the listing view shows the
            // returned post.
            val basicPost = basicPostRepository.removeBasicPost(basicPostID) ?: return@launch
            val obtaniaPrint = printRepository.getPrintEnriched(requestedPrint, localUserId)
            obtaniaPrint?.let {
                savedStateHandle["obtania_id"] = it.obtaniaId
                obtaniaId = it.obtaniaId
                savedStateHandle["edition"] = it.edition
                requestedEdition = it.edition
            }
            val smartSheetData = obtaniaRepository.getObtaniaActions(obtaniaId, localUserId, requestedEdition)
            val shouldShowLowerChip = obtaniaPrint != null && obtaniaPrint.obtania?.mostValuablePrint?.let { obtaniaPrint.compareTo(it) == -1 } == true
            printViewerUI.value = PrintViewerUI.ListingViewer(basicPost, obtaniaPrint, smartSheetData, localUserId, shouldShowLowerChip)
        }
    }

    fun updateBasicPost(basicPost: BasicPost?) {
        viewModelScope.launch {
            // A ListingViewer only swaps in the new post and keeps its other data. A PrintViewer
            // is switched to the listing path by resetting every key from the post's listing, with
            // -1 where the listing lacks a value, and then refreshing. ObtaniaViewer is left as it
            // is.
            when (val viewUI = printViewerUI.value) {
                null -> return@launch
                is PrintViewerUI.ListingViewer -> {
                    printViewerUI.value =
                        PrintViewerUI.ListingViewer(basicPost, viewUI.print, viewUI.smartSheetData, localUserId, viewUI.shouldShowLowerChip)
                }

                is PrintViewerUI.PrintViewer -> {
                    savedStateHandle["basic_post_id"] = basicPost?.identifier ?: -1
                    basicPostID = basicPost?.identifier ?: -1

                    // The local shadows the property, so the property is set through the qualified
                    // this.
                    val obtaniaId = basicPost?.listing?.obtaniaId ?: -1
                    savedStateHandle["obtania_id"] = obtaniaId
                    this@ItemDetailsViewModel.obtaniaId = obtaniaId

                    val obtaniaPrintId = basicPost?.listing?.obtaniaPrintId ?: -1L
                    savedStateHandle["print_id"] = obtaniaPrintId
                    requestedPrint = obtaniaPrintId

                    val edition = basicPost?.listing?.edition ?: -1
                    savedStateHandle["edition"] = edition
                    requestedEdition = edition

                    refresh()
                }

                else -> viewUI
            }
        }
    }
}
