/*
 * Serves the picker's list one page at a time, taking from the shared repositories the collection
 * rows of the tab chosen by pageType for userId. Paging calls loadInitial and loadAfter, both of
 * which fetch through loadPage and wrap each result in an ObtaniaPickerItem subclass, or swap a
 * failed or empty result for a single NetworkError or EmptyItem row. Page keys are page indexes:
 * loadInitial hands out 1 as the next key, and each loadAfter passes on its key plus one. The two
 * LiveData fields report LOADING and LOADED around each fetch.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.enums.Enums.ObtaniaSortType
import kotlinx.coroutines.runBlocking

class ObtaniaPickerDataSource(
	private val userId: Int,
	private val pageType: ObtaniaPickerPages,
	private val excludeRestrictedSets: Boolean,
	private val printRepository: ObtaniaPrintRepository,
	private val obtaniaRepository: ObtaniaRepository

) : PageKeyedDataSource<Int, ObtaniaPickerItem>() {
	/**
	 * Set to LOADING and LOADED around both the initial load and each append.
	 */
	val networkState = MutableLiveData<NetworkState>()
	/**
	 * Set only by loadInitial, so observers can tell the first load from later appends.
	 */
	val initialLoad = MutableLiveData<NetworkState>()

	// Returns null when the request failed, so the caller can show a network error.
	private fun loadPage(pageIndex: Int, loadSize: Int): List<ObtaniaPickerItem>? {
		return runBlocking {
			// The page index becomes a row offset: page 2 with a loadSize of 20 gives offset 40.
			val offset = pageIndex * loadSize
			// The when has no else, so it must name each ObtaniaPickerPages case the repositories
			// can serve.
			when (pageType) {
				is ObtaniaPickerPages.TabDupes -> {
					obtaniaRepository.getPagedUserQuidds(
						userId = userId,
						offset = offset,
						limit = loadSize,
						excludeRestrictedSets = excludeRestrictedSets,
						sort = ObtaniaSortType.CountOwnedHighToLow.jsonKey
					)?.results?.filter {
						// Duplicates are filtered after fetching, so a page can hold fewer than
						// loadSize rows, or none, even when more pages follow.
						it.countPrintsOwned > 1
					}?.map {
						ObtaniaPickerItem.ObtaniaItem(it)
					}
				}
				is ObtaniaPickerPages.TabNew -> {
					printRepository.getPagedNewPrints(
						userId = userId,
						offset = offset,
						limit = loadSize,
						excludeRestrictedSets = excludeRestrictedSets
					)?.results?.map {
						ObtaniaPickerItem.ObtaniaPrintItem(it)
					}
				}
				is ObtaniaPickerPages.TabValuable -> {
					obtaniaRepository.getPagedUserQuidds(
						userId = userId,
						offset = offset,
						limit = loadSize,
						excludeRestrictedSets = excludeRestrictedSets,
						sort = "n-p"
					)?.results?.map {
						ObtaniaPickerItem.ObtaniaItem(it)
					}
				}
				is ObtaniaPickerPages.TabRandom -> {
					// This call yields the list directly, unlike the others, which read it from
					// results.
					obtaniaRepository.getPagedUserQuiddsRandomized(
						userId = userId,
						offset = offset,
						limit = loadSize,
						excludeRestrictedSets = excludeRestrictedSets
					)?.map {
						ObtaniaPickerItem.ObtaniaItem(it)
					}
				}
				is ObtaniaPickerPages.TabSearchQuery -> {
					obtaniaRepository.getPagedUserQuidds(
						userId = userId,
						offset = offset,
						limit = loadSize,
						excludeRestrictedSets = excludeRestrictedSets,
						searchQuery = pageType.searchQuery
					)?.results?.map {
						ObtaniaPickerItem.ObtaniaItem(it)
					}
				}
				is ObtaniaPickerPages.TabWishlist -> {
					obtaniaRepository.getInDemandQuidds(
						userId = userId,
						offset = offset,
						limit = loadSize,
						excludeRestrictedSets = excludeRestrictedSets
					)?.results?.map {
						ObtaniaPickerItem.ObtaniaItem(it)
					}
				}
				is ObtaniaPickerPages.TabNft -> {
					printRepository.getPagedNftPrints(
						userId = userId,
						offset = offset,
						limit = loadSize
					)?.results?.map {
						ObtaniaPickerItem.ObtaniaPrintItem(it)
					}
				}
			}
		}
	}

	override fun loadInitial(
		params: LoadInitialParams<Int>,
		callback: LoadInitialCallback<Int, ObtaniaPickerItem>
	) {
		networkState.postValue(NetworkState.LOADING)
		initialLoad.postValue(NetworkState.LOADING)
		// runBlocking inside loadPage holds this thread until the repository returns.
		val data = loadPage(0, params.requestedLoadSize)

		when {
			// A null or empty first page gives null for both keys, so paging stops at this single
			// placeholder row.
			data == null -> callback.onResult(listOf(ObtaniaPickerItem.NetworkError()), null, null)
			data.isEmpty() -> callback.onResult(listOf(ObtaniaPickerItem.EmptyItem()), null, null)
			else -> callback.onResult(data, null, 1)
		}

		// LOADED is posted even after a failure; the NetworkError row is what shows the failure.
		networkState.postValue(NetworkState.LOADED)
		initialLoad.postValue(NetworkState.LOADED)
	}

	override fun loadAfter(
		params: LoadParams<Int>,
		callback: LoadCallback<Int, ObtaniaPickerItem>
	) {
		networkState.postValue(NetworkState.LOADING)
		val pageIndex = params.key
		val data = loadPage(pageIndex, params.requestedLoadSize)

		// A failed append delivers a single NetworkError row and a null next key, which stops
		// further paging; otherwise the key moves on to the following page.
		if (data == null) callback.onResult(listOf(ObtaniaPickerItem.NetworkError()), null)
		else callback.onResult(data, pageIndex + 1)

		networkState.postValue(NetworkState.LOADED)
	}

	/**
	 * Paging asks for earlier pages only with a non-null previous key, and loadInitial always
	 * passes null.
	 */
	override fun loadBefore(
		params: LoadParams<Int>,
		callback: LoadCallback<Int, ObtaniaPickerItem>
	) {

	}

}
