/*
 * Turns one obtania's action data into the ordered rows of a bottom sheet. The obtania id is read
 * from the saved state as live data. Each change to it runs loadSmartSheetData, and that result
 * goes through buildUIFromData to produce smartSheetRows. Refreshing only writes the id back into
 * the saved state, so the whole chain runs again. addToAlbum calls the set repository and, when
 * the call returns a result, posts an event and refreshes.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaBundleRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetAddToAlbumRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetBurnRowRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetBuyListingRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetBuyRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetErrorRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetListingRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetSellRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetItem.SmartSheetSetRow
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.SmartSheetData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SmartSheetViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel()
{
    private val obtaniaRepository = ObtaniaRepository()
    private val bundleRepository = ObtaniaBundleRepository()
    private val basicPostRepository = BasicPostRepository()
    private val obtaniaSetRepository = ObtaniaSetRepository()

    /**
     * This is read once, when the view model is built. It hides buy listings on the user's own
     * posts and is passed to getObtaniaActions.
     */
    private val localUserId = AppPrefs.getLocalUserId()

    // Arguments read from the saved state
    val printNumber: Long = savedStateHandle["print_number"] ?: -1
    private val printId: Long = savedStateHandle["print_id"] ?: -1
    /**
     * The value -1 means no post was given, and the check in buildUIFromData then skips the
     * network lookup.
     */
    private val basicPostId: Int = savedStateHandle["basic_post_id"] ?: -1

    // Obtania id
    private val obtaniaId = savedStateHandle.getLiveData<Int?>("obtania_id")

    // Call to get obtania from backend
    val smartSheetDataLiveData = obtaniaId.switchMap {id -> loadSmartSheetData(id) }

    // Rows to display
    val smartSheetRows: LiveData<List<SmartSheetItem>> = smartSheetDataLiveData.switchMap { buildUIFromData(it) }

    // Loading Indicator
    private val _isRefreshing = MutableLiveData(true)
    /**
     * This starts as true, so the indicator shows before the first load finishes.
     */
    val isRefreshing: LiveData<Boolean> = _isRefreshing

    /**
     * Carries the identifier of the set that was just added to the album.
     */
    private val _albumAddedEvent = MutableLiveData<Event<Int>>()
    val albumAddedEvent: LiveData<Event<Int>> = _albumAddedEvent

    /**
     * Rows come in a fixed order: buy listing, one buy row per bundle, sell, listings, set, add to
     * album, burn. For example, a user who owns 2 prints, with 2 bundles, 0 listings and the set
     * already in the album, gets buy, buy, sell, set, burn: 5 rows.
     */
    private fun buildUIFromData(data: SmartSheetData?) : LiveData<List<SmartSheetItem>> = liveData(Dispatchers.Default) {
        var rows = emptyList<SmartSheetItem>()

        // Without a obtania, the sheet shows only the error row and nothing after it is built.
        val obtania = data?.obtania ?: run {
            rows = listOf(SmartSheetErrorRow)
            emit(rows)
            return@liveData
        }

        if (basicPostId != -1)
        {
            // A row is added only when the post is found and another user owns it. A null result
            // adds nothing.
            basicPostRepository.getBasicPostFromNetwork(basicPostId)?.let {
                if (it.userId != localUserId) rows = rows.plus(SmartSheetBuyListingRow(it))
            }
        }

        val bundles = data?.bundles ?: listOf()
        // This runs before the loop, so any change it makes to the bundle objects is in place when
        // their rows are built.
        bundleRepository.enrichObtaniaBundlesWithSkuDetails(bundles)

        bundles.forEach {
            // Only the odds entry for this obtania matters. An odds of exactly 0.0 marks the bundle
            // sold out before its row is made. Missing odds leave the status unchanged.
            val odds = it.obtaniaOdds?.firstOrNull { it.obtaniaId == obtania.identifier }
            if (odds?.odds == 0.0) it.status = Enums.BundleStatus.SoldOut
            rows = rows.plus(SmartSheetBuyRow(it, odds))
        }

        // The same owned-prints check guards the burn row further down, so owners get both sell
        // and burn rows.
        if (obtania.countPrintsOwned > 0) {
            rows = rows.plus(SmartSheetSellRow(obtania))
        }

        // Null listing counts count as 0, so no listing row is added.
        if ((data?.listingCounts ?: 0) > 0) {
            rows = rows.plus(SmartSheetListingRow(obtania, data?.listingCounts ?: 0))
        }

        rows = rows.plus(SmartSheetSetRow(obtania.obtaniaSet))

        // Only an explicit false adds this row. A null set or a null flag adds nothing.
        if (data?.obtania?.obtaniaSet?.isInUserAlbum == false) {
            rows = rows.plus(SmartSheetAddToAlbumRow(obtania, data?.countUsersCompletedSet ?: 0))
        }

        if (obtania.countPrintsOwned > 0) {
            rows = rows.plus(SmartSheetBurnRowRow(obtania))
        }

        emit(rows)
    }

    /**
     * A null id emits null, and buildUIFromData then shows only the error row. The edition is read
     * again on every load and may be null.
     */
    private fun loadSmartSheetData(obtaniaId: Int?) : LiveData<SmartSheetData?> = liveData {
        obtaniaId?.let {
            _isRefreshing.postValue(true)
            val editionOfTheCurrentPrint = savedStateHandle.get<Int>("edition")
            emit(obtaniaRepository.getObtaniaActions(it, localUserId, editionOfTheCurrentPrint))
            // The indicator goes off only after the data has been emitted.
            _isRefreshing.postValue(false)
        } ?: emit(null)
    }

    /**
     * Nothing happens when the obtania has no set. A null result from the repository sends no
     * event and does not refresh.
     */
    fun addToAlbum(item: SmartSheetAddToAlbumRow) {
        item.obtania.obtaniaSet?.let { set ->
            viewModelScope.launch {
                val data = (obtaniaSetRepository.addSetToUsersAlbum(set.identifier))
                if (data != null) {
                    // Setting value directly works here because viewModelScope runs on the main
                    // dispatcher.
                    _albumAddedEvent.value = Event(set.identifier)
                    refresh()
                }
            }
        }
    }

    /**
     * Writing the current id back into the saved state re-emits obtaniaId, which re-runs
     * loadSmartSheetData and then rebuilds the rows. A null id does nothing.
     */
    fun refresh() { obtaniaId.value?.let { savedStateHandle["obtania_id"] = it } }

    companion object
}
