/*
 * Holds the state for a channel screen. setChannelId loads the channel from
 * ChannelActivityRepository into channelLiveData and fills the banner list and the set list for
 * that id; refresh repeats the banner and set loads for the current channel. Sort and filter
 * choices live in one mutable SortAndFilterStates object. The handlers change its fields in place
 * and then ask obtaniaSetListLiveData to filter and sort again, and that LiveData can also read
 * the current states itself through getSortAndFilterStates.
 */
package com.obtania.obtania.classes.viewcontrollers.channel.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.obtania.obtania.classes.viewcontrollers.channel.livedatas.FilterableObtaniaSetLiveData
import com.obtania.obtania.classes.viewcontrollers.channel.repositories.ChannelActivityRepository
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.SortAndFilterStates
import com.obtania.obtania.enums.Enums.ChannelFilterToggle
import com.obtania.obtania.enums.Enums.ChannelSortMode
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.FeatureBanner

class ChannelActivityViewModel(application: Application) : AndroidViewModel(application) {
    private val channelActivityRepository : ChannelActivityRepository = ChannelActivityRepository()

    var channelLiveData : MutableLiveData<Channel> = MutableLiveData()
        private set

    var restrictedChannelLiveData : MutableLiveData<Boolean> = MutableLiveData()
        private set

    var featureBannerListLiveData : MutableLiveData<ArrayList<FeatureBanner>> = MutableLiveData()
        private set

    /**
     * Gets a function reference rather than a value, so each call reads whatever
     * SortAndFilterStates object is current. The lazy property below is only created the first
     * time it is read.
     */
    var obtaniaSetListLiveData : FilterableObtaniaSetLiveData = FilterableObtaniaSetLiveData(channelActivityRepository, restrictedChannelLiveData, ::getSortAndFilterStates)
        private set


    val sortAndFilterStatesLiveData : MutableLiveData<SortAndFilterStates> by lazy {
        MutableLiveData<SortAndFilterStates>().apply {
            // postValue sets the value later on the main thread, so value can be null right after
            // creation, and the ?. handlers below then change nothing.
            postValue(SortAndFilterStates())
        }
    }

    private fun getSortAndFilterStates() = sortAndFilterStatesLiveData.value


    val resultCountLiveData : MutableLiveData<Int> get() = obtaniaSetListLiveData.resultCountLiveData

    fun onResetSortsAndFilters() {
        sortAndFilterStatesLiveData.postValue(SortAndFilterStates())
    }

    fun onSortChanged(sortMode : ChannelSortMode, ascending : Boolean) {
        // Mutates the shared object without setting the LiveData, so its observers are not
        // notified; the set list is recomputed directly instead.
        sortAndFilterStatesLiveData.value?.apply {
            this.sortMode = sortMode
            sortIsAscending = ascending
        }

        calculateFilteredDataSilently()
    }

    fun onChannelFilterChanged(filterToggle : ChannelFilterToggle, isActive : Boolean) {
        when (filterToggle) {
            ChannelFilterToggle.ShowUnavailableSets -> sortAndFilterStatesLiveData.value?.showUnavailableSets = isActive
            ChannelFilterToggle.ShowCompletedSets -> sortAndFilterStatesLiveData.value?.showCompletedSets = isActive
            else -> {}
        }
        calculateFilteredDataSilently()
    }

    private fun calculateFilteredDataSilently() {
        obtaniaSetListLiveData.filterAndSortSilently(sortAndFilterStatesLiveData.value)
    }

    fun onProductFilterSelected(productType : ObtaniaProductType, newsFilterIsActive : Boolean) {
        // The key is the enum ordinal, so reordering ObtaniaProductType changes which saved entry
        // each product type reads.
        sortAndFilterStatesLiveData.value?.productTypesSparseArray?.put(productType.ordinal, newsFilterIsActive)
        calculateFilteredDataSilently()
    }

    fun updateChannel(paramsChannelObject : Channel) {
        channelLiveData.postValue(paramsChannelObject)
    }

    fun refresh() {
        // Does nothing until channelLiveData holds a channel, for example before setChannelId or
        // updateChannel has been called.
        channelLiveData.value?.apply {
            val channelId = identifier
            obtaniaSetListLiveData.updateUnfilteredList(channelId)
            channelActivityRepository.getFeatureBannersForChannelId(channelId, featureBannerListLiveData)
        }
    }

    fun setChannelId(channelId : Int) {
        if (channelId < 0) return
        // Replaces the LiveData object itself, so observers must be attached to channelLiveData
        // after this call.
        channelLiveData = channelActivityRepository.getChannelById(channelId)
        channelActivityRepository.getFeatureBannersForChannelId(channelId, featureBannerListLiveData)
        obtaniaSetListLiveData.updateUnfilteredList(channelId)
    }
}
