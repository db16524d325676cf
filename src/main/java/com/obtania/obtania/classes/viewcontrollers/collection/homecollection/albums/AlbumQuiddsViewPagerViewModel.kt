/*
 * Builds the list shown on one album tab, which is a statistics entry for a set followed by one
 * entry per obtania in it. Tab position 0 loads the base set, and any other position loads the
 * matching edition set and its edition quidds. The list is computed off the main thread at
 * construction and on refresh, then published through LiveData. Placing quidds sends every listed
 * identifier to the server, swaps in the returned copies and replaces the first entry with freshly
 * fetched statistics.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.core.prefs.AppPrefs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumQuiddsViewPagerViewModel(private val savedStateHandle: SavedStateHandle): RealmViewModel() {
    private val setRepository = ObtaniaSetRepository()
    private val obtaniaRepository = ObtaniaRepository()

    private val userId: Int = AppPrefs.getLocalUserId()
    /**
     * The !! makes construction throw if OBTANIA_SET_ID is absent. Position and tab count fall
     * back to 0, which selects the base-set branch.
     */
    private val setId : Int = savedStateHandle.get<Int>("OBTANIA_SET_ID")!!
    private val tabPosition = savedStateHandle.get<Int>("POSITION") ?: 0
    private val totalTabCount = savedStateHandle.get<Int>("TOTAL_TAB_COUNT") ?: 0

    private val _albumResults = MutableLiveData<List<AlbumUI>>()
    val albumResults: LiveData<List<AlbumUI>> = _albumResults

    init {
        viewModelScope.launch {
            computeAlbumList()
        }
    }

    private suspend fun computeAlbumList() {
        withContext(Dispatchers.Default) {
            val albumListTemp = mutableListOf<AlbumUI>()
            // Any non-zero position is used as the edition number, so position 2 requests edition
            // 2 of setId. If either set lookup returns null, nothing is posted and observers keep
            // the previous list.
            if (tabPosition != 0) {
                // try gettting associated edition obtania set
                val associatedEdition = setRepository.getEditionObtaniaSetFromNetwork(setId, tabPosition)
                    ?: return@withContext

                // The statistics entry is added first in both branches, and addQuiddsToAlbum later
                // overwrites index 0 on that basis.
                albumListTemp.add(
                    AlbumUIStatistics.AlbumObtaniaListStatistics(
                        obtaniaSet = associatedEdition,
                        tabPosition = tabPosition,
                        totalTabCount = totalTabCount
                    )
                )

                // A null result here still posts a list holding only the statistics entry.
                val editionQuidds = obtaniaRepository.getAllSetEditionedQuidds(setId = setId, userId = userId, edition = tabPosition)

                editionQuidds?.let {
                    albumListTemp.addAll(it.map { obtania ->
                        AlbumUI.AlbumObtania(
                            obtania = obtania,
                            tabPosition = tabPosition,
                            totalTabCount = totalTabCount
                        )
                    })
                }
            } else {
                // This branch reads Realm before the network, while the edition branch goes
                // straight to the network.
                val base = setRepository.getObtaniaSetFromRealmOrNetwork(setId)
                    ?: return@withContext

                albumListTemp.add(
                    AlbumUIStatistics.AlbumObtaniaListStatistics(
                        obtaniaSet = base,
                        tabPosition = tabPosition,
                        totalTabCount = totalTabCount
                    )
                )
                val networkQuidds = obtaniaRepository.getAllSetQuidds(setId = base.identifier, userId = userId)

                networkQuidds?.let {
                    albumListTemp.addAll(it.map { obtania ->
                        AlbumUI.AlbumObtania(
                            obtania = obtania,
                            tabPosition = tabPosition,
                            totalTabCount = totalTabCount
                        )
                    })
                }
            }
            // postValue is needed because this runs on Dispatchers.Default rather than the main
            // thread.
            _albumResults.postValue(albumListTemp)
        }
    }

    /**
     * This reruns the same load as init and posts a whole new list.
     */
    fun onRefresh() {
        viewModelScope.launch {
            computeAlbumList()
        }
    }

    fun addQuiddsToAlbum() {
        // The list is captured before the request, so the replacements below are applied to the
        // list as it stood when this call began.
        val list = albumResults.value ?: return
        // The filter leaves out the statistics entry, so only obtania identifiers are sent.
        val obtaniaIdentifiers = albumResults.value?.filterIsInstance<AlbumUI.AlbumObtania>()?.map { it.obtania.identifier } ?: return
        viewModelScope.launch {
            // A null response ends the call without touching the list. The copy to a mutable list
            // lets matched items be removed.
            val response = obtaniaRepository.markQuiddsAsPlacedInAlbum(userId, obtaniaIdentifiers)?.toMutableList() ?: return@launch

            // Statistics are fetched concurrently with the replacement loop and awaited after it.
            // The base tab uses the network-only lookup here, not the Realm-first one.
            val deferredStatistics = async {
                if (tabPosition != 0) setRepository.getEditionObtaniaSetFromNetwork(setId, tabPosition)
                else setRepository.getObtaniaSetFromNetwork(setId)
            }

            val updatedList = mutableListOf<AlbumUI>().apply {
                addAll(list)
            }

            val iterator = updatedList.listIterator()

            // Replace each album obtania with its updated copy returned by the server
            while (iterator.hasNext()) {
                // Matched entries are removed from the response, so an empty response means every
                // updated obtania has been placed and the rest of the list can be skipped.
                if (response.isEmpty()) {
                    break
                }
                val albumUI = iterator.next()
                if (albumUI is AlbumUI.AlbumObtania) {
                    // The search is linear over the remaining response. For example, with response
                    // ids 5 and 9 and an entry with id 9, index 1 is removed and used.
                    val updatedElementIndex = response.indexOfFirst { it.identifier == albumUI.obtania.identifier }

                    if (updatedElementIndex != -1) {
                        val element = response.removeAt(updatedElementIndex)
                        iterator.set(
                            AlbumUI.AlbumObtania(
                                obtania = element,
                                tabPosition = tabPosition,
                                totalTabCount = totalTabCount
                            )
                        )
                    }
                }
            }

            // If statistics come back null, the replaced obtania entries are not posted either.
            val statistics = deferredStatistics.await() ?: return@launch

            // The list was copied from one built by computeAlbumList, whose first element is the
            // statistics entry.
            updatedList[0] = AlbumUIStatistics.AlbumObtaniaListStatistics(
                obtaniaSet = statistics,
                tabPosition = tabPosition,
                totalTabCount = totalTabCount
            )
            _albumResults.postValue(updatedList)
        }
    }
}
