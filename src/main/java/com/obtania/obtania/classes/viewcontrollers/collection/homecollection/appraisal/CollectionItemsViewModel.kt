/*
 * Builds the live data a collection screen shows for one user: the user's profile, the change in
 * collection value, and paged lists of album items, recent prints and NFT prints. Every chain
 * derives from a user id held in the SavedStateHandle, so writing that id again re-runs them all.
 * The album pages are built only once both the collection value and the user are available, and
 * their network and refresh states follow the same source.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.components.viewmodels.BadgeViewModel
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ObtaniaPickerPagedItemDataSourceFactory
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ObtaniaPickerPages
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.getDeltaFromPreviousCollectionValue
import com.obtania.obtania.quiddcore.sources.applicationViewModels

import kotlinx.coroutines.Dispatchers

class CollectionItemsViewModel(private val savedStateHandle: SavedStateHandle) : RealmViewModel() {
    private val badgeViewModel by applicationViewModels<BadgeViewModel>()

    internal val printRepository = ObtaniaPrintRepository()
    private val obtaniaRepository = ObtaniaRepository()
    internal val userRepository = UserRepository()
    internal val localUserId = AppPrefs.getLocalUserId()

    /**
     * Falls back to the local user id when the handle holds no saved id.
     */
    private val userId = savedStateHandle.getLiveData("KEY_USER_ID", AppPrefs.getLocalUserId())
    private val user = userId.switchMap(::getUser)
    private val collectionValue = userId.switchMap(::generateCollectionValue)
    /**
     * A new collection value or a new user rebuilds the paged item, and a null collection value
     * emits nothing, so the album pages stay empty until a value arrives.
     */
    private val pagingData = collectionValue.switchMap { collectionValueLocal ->
        user.switchMap { userLocal ->
            liveData {
                collectionValueLocal?.let {
                    val pagingResult = CollectionItemsPagedDataSourceFactory.createPagedItem(userLocal, it, printRepository)
                    emit(pagingResult)
                }
            }
        }
    }

    /**
     * The recent and NFT tabs each get a fresh data source whenever the user id changes.
     */
    private val recentPrintsPagedItem = userId.map {
        ObtaniaPickerPagedItemDataSourceFactory.getDataSource(
            it,
            ObtaniaPickerPages.TabNew,
            false,
            printRepository,
            obtaniaRepository
        )
    }
    private val nftsPagedItem = userId.map {
        ObtaniaPickerPagedItemDataSourceFactory.getDataSource(
            it,
            ObtaniaPickerPages.TabNft,
            false,
            printRepository,
            obtaniaRepository
        )
    }

    val recentPrints = recentPrintsPagedItem.switchMap { it.pagedList }
    val nftPrints = nftsPagedItem.switchMap { it.pagedList }
    val albumPagedItems = pagingData.switchMap { it.pagedList }

    private val networkState = pagingData.switchMap { it.networkState }
    private val refreshState = pagingData.switchMap { it.refreshState }

    /**
     * Writing the current id back into the handle notifies observers again, re-running every chain
     * built on it; nothing happens while no id is set.
     */
    fun onRefresh() {
        val refreshableUserId = userId.value ?: return
        savedStateHandle.set("KEY_USER_ID", refreshableUserId)
    }

    /**
     * Emits the difference from the previously stored collection value, and hides the collection
     * value badge even when no value is returned.
     */
    private fun generateCollectionValue(userId: Int) = liveData(Dispatchers.Default) {
        userRepository.getCollectionValue(userId)?.let {
            val appPrefs = AppPrefs.getInstance()
            val deltaCollectionValue = appPrefs.getDeltaFromPreviousCollectionValue(it)
            emit(deltaCollectionValue)
        }

        badgeViewModel.badgeRepository.hideCollectionValueBadge()
    }

    private fun getUser(userId: Int) = liveData {
        userRepository.run {
            // Fetches the remote profile for another user or the local profile for this user, then
            // reads the user back from Realm and emits only if found.
            if (userId != localUserId) getRemoteUserProfile(userId) else getLocalUserProfile()
            getUserFromRealm(userId)?.let { emit(it) }
        }
    }
}
