/*
 * Backs a set-details screen by reading the set id from the saved-state key, watching the stored
 * set, loading its bundles and items, and exposing them as LiveData streams. obtaniaSetLiveData
 * fills in a missing channel before emitting. adapterData pairs the set with its items and builds
 * a flat row list on a background dispatcher. setAndBundles also re-emits whenever the boost
 * listener fires. refresh() marks the screen as refreshing, starts a network fetch of the set and
 * rewrites the saved id so the id-keyed streams load again.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaBundleRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.components.repositories.getObtaniaSetFromRealmAsync
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank.RankRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistRepository
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsAdapter.Companion.ChecklistRow
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsAdapter.Companion.ItemInfo
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.ext.toLiveData
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObtaniaSetDetailsViewModel(private val savedStateHandle: SavedStateHandle) :
    RealmViewModel(),
    ActiveBoostComponent.UpdateListener {
    /**
     * Only a non-null response fires the one-shot album event and then starts a nested network
     * fetch of the set; a null response does nothing.
     */
    fun addSetToAlbum(obtaniaSetId: Int) {
        viewModelScope.launch {
            val response = setRepository.addSetToUsersAlbum(obtaniaSetId)
            if (response != null) {
                _onAlbumAddedEvent.value = Event(Unit)

                // Update set from network
                viewModelScope.launch {
                    setRepository.getObtaniaSetFromNetwork(obtaniaSetId)
                }
            }
        }
    }

    private val userId = AppPrefs.getLocalUserId()
    private val setRepository = ObtaniaSetRepository()
    private val bundleRepository = ObtaniaBundleRepository()
    private val checklistRepository = ChecklistRepository()
    private val obtaniaRepository = ObtaniaRepository()
    private val rankRepository = RankRepository()
    private val channelRepository = ChannelRepository()
    /**
     * The key must hold a Number; if it is missing, the !! throws while the view model is being
     * constructed.
     */
    private val obtaniaSetId = savedStateHandle.get<Number>("KEY_SET_DETAILS")!!.toInt()
    private val realmObtaniaSet = realm.getObtaniaSetFromRealmAsync(obtaniaSetId).toLiveData()
    /**
     * Both flags start true, so the screen shows loading until the first bundles and adapter data
     * arrive.
     */
    val isLoadingBundles = MutableLiveData(true)
    val isRefreshing = MutableLiveData(true)

    /**
     * Each new stored set restarts this block; a null set or a failed repository lookup returns
     * without emitting, so observers keep the last set.
     */
    val obtaniaSetLiveData = realmObtaniaSet.switchMap { realmSet ->
        liveData {
            if (realmSet == null) return@liveData
            val set = setRepository.getObtaniaSetFromRealm(realmSet.identifier) ?: return@liveData

            // if the channel is missing then try to fetch it
            if (set.channel == null) {
                set.channel = channelRepository.getChannelById(set.channelId)
            }
            emit(set)
        }
    }

    private val _onAlbumAddedEvent = MutableLiveData<Event<Unit>>()
    val onAlbumAddedEvent: LiveData<Event<Unit>> = _onAlbumAddedEvent
    /**
     * Keyed on the saved-state id rather than on the stored set, so each write to that key in
     * refresh() reloads the bundles.
     */
    val bundlesLiveData = Transformations.switchMap(savedStateHandle.getLiveData<Int>("KEY_SET_DETAILS")) { setId ->
        liveData {
            isLoadingBundles.value = true
            val bundles = bundleRepository.getBundlesForObtaniaSetId(setId, true)
            // Sorting by a Boolean descending puts true first and keeps the order otherwise, so
            // [plain, lucky, plain] becomes [lucky, plain, plain].
            bundles?.sortByDescending { it.isGetLuckyBundle }
            emit(bundles)
            isLoadingBundles.value = false
        }
    }

    /**
     * Its value is never read; each write only re-runs the map in setAndBundles.
     */
    private val activeBoostComponentUpdated = MutableLiveData(Unit)

    /**
     * A new set or bundle list swaps out the inner sources; the inner map emits when first
     * subscribed and again on every boost update.
     */
    val setAndBundles = Transformations.switchMap(obtaniaSetLiveData) { set ->
        Transformations.switchMap(bundlesLiveData) { bundles ->
            Transformations.map(activeBoostComponentUpdated) { SetAndBundle(set, bundles) }
        }
    }

    val setQuiddsLiveData = Transformations.switchMap(savedStateHandle.getLiveData<Int>("KEY_SET_DETAILS")) { setId ->
        liveData {
            emit(obtaniaRepository.getAllSetQuidds(setId, userId))
        }
    }

    /**
     * Rows are built only after both the set and its items have emitted, and isRefreshing is
     * cleared after every build.
     */
    val adapterData =
        Transformations.switchMap(obtaniaSetLiveData) { set ->
            Transformations.switchMap(setQuiddsLiveData) { setQuidds ->
                liveData {
                    emit(createAdapterData(set, setQuidds))
                    isRefreshing.value = false
                }
            }
        }

    /**
     * Rank and checklist data are fetched even when the set or items are null, in which case the
     * result is empty. The row order is one 1000 row per item, then 2000, 6000, the checklist
     * rows, 10000, 3000 and 4000. For example, 3 items and 2 checklists give 10 rows.
     */
    suspend fun createAdapterData(set: ObtaniaSet?, obtaniaList: List<Obtania>?): ArrayList<Any> =
        withContext(Dispatchers.Default) {
            // Both rank queries start at offset 0, return at most 5 entries and use the same sort
            // string.
            val valueLimit = 5
            val sortSpecifier = "r-asc"

            val usersWhoCompletedSetFirst = rankRepository.getUsersWhoCompletedSetFirst(
                obtaniaSetId,
                0,
                valueLimit,
                sortSpecifier
            )

            val chartDataWithEntries =
                rankRepository.getSetValueRank(obtaniaSetId, 0, valueLimit, sortSpecifier)

            val checklists = checklistRepository.getSetChecklists(obtaniaSetId)

            val itemInfoList = arrayListOf<Any>()

            if (set != null && obtaniaList != null) {
                itemInfoList.addAll(
                    obtaniaList.map { obtania ->
                        ItemInfo(
                            viewType = 1000,
                            data = obtania,
                            otherData = set
                        )
                    }
                )

                // True when at least one obtania in the set has prints remaining.
                val isSetInCollection = obtaniaList.find { it.countPrintsRemaining > 0 } != null

                itemInfoList.add(ItemInfo(2000, set))

                // add streaming header and small channel row
                itemInfoList.add(ItemInfo(6000, set))

                // checklist section
                if (checklists != null) {
                    // An empty checklist list adds a single 8000 row, while a null list adds a
                    // 9000 row instead.
                    if (checklists.isEmpty()) {
                        itemInfoList.add(ItemInfo(8000, set))
                    } else {
                        checklists.forEachIndexed { index, item ->
                            itemInfoList.add(
                                ItemInfo(
                                    viewType = 7000,
                                    data = ChecklistRow(
                                        position = index,
                                        item = item ?: return@forEachIndexed,
                                        obtaniaSet = set
                                    )
                                )
                            )
                        }
                    }
                } else {
                    itemInfoList.add(ItemInfo(9000, set))
                }

                itemInfoList.add(ItemInfo(10000, set))

                itemInfoList.add(
                    ItemInfo(
                        3000,
                        Pair(chartDataWithEntries ?: emptyList(), set)
                    )
                )

                itemInfoList.add(
                    ItemInfo(
                        4000,
                        Pair(usersWhoCompletedSetFirst ?: emptyList(), set)
                    )
                )
            }
            itemInfoList
        }

    /**
     * Writing Unit re-emits setAndBundles with the current set and bundles.
     */
    override fun onReceivedUpdate() {
        activeBoostComponentUpdated.value = Unit
    }

    fun refresh() {
        isRefreshing.value = true
        // The fetch runs in the background, and the key is rewritten right away without waiting
        // for it. The stored-set stream picks up new data from the storage observation instead.
        viewModelScope.launch {
            setRepository.getObtaniaSetFromNetwork(obtaniaSetId)
        }
        savedStateHandle["KEY_SET_DETAILS"] = obtaniaSetId
    }

    /**
     * Reads the bundles already loaded. The first bundle that is not a direct purchase decides the
     * result through its boost eligibility. No bundles, or only direct-purchase ones, gives false.
     */
    override fun shouldShowBanner(): Boolean {
        val bundles = bundlesLiveData.value
        return bundles?.find { !it.isDirectPurchaseBundle() }?.let {
            return it.isEligibleForBoost()
        } == true
    }

    companion object
}
