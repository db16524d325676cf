/*
 * Holds one channel's sets and shows them filtered and sorted. updateUnfilteredList fetches the
 * sets, keeps them, posts the restricted flag and then applies the current states. Callers can
 * also call filterAndSortSilently directly when the states change. Every value is set with
 * postValue, so the repository callback may run on any thread.
 */
package com.obtania.obtania.classes.viewcontrollers.channel.livedatas

import androidx.lifecycle.MutableLiveData

import com.obtania.obtania.classes.viewcontrollers.channel.repositories.ChannelActivityRepository
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.SortAndFilterStates
import com.obtania.obtania.enums.Enums.ChannelSortMode
import com.obtania.obtania.enums.Enums.ObtaniaSetStatus
import com.obtania.obtania.models.realm.ObtaniaSet

/**
 * The channel's sets as the sort and filter states show them. The unfiltered list is kept, so a
 * change of the states refilters without a network call; resultCountLiveData counts what passes.
 * A channel whose every set is restricted is reported through restrictedChannelLiveData.
 */
class FilterableObtaniaSetLiveData(
    private val channelActivityRepository: ChannelActivityRepository,
    private val restrictedChannelLiveData: MutableLiveData<Boolean>,
    private val sortAndFilterStates: () -> SortAndFilterStates?
) : MutableLiveData<List<ObtaniaSet>>() {

    val resultCountLiveData: MutableLiveData<Int> = MutableLiveData()

    private var unfilteredList: List<ObtaniaSet> = emptyList()

    fun updateUnfilteredList(channelId: Int) {
        channelActivityRepository.getObtaniaSetsForChannelId(channelId) { obtaniaSets ->
            if (obtaniaSets == null) {
                // On failure the list is posted as null, while the kept unfiltered list and the
                // result count stay as they were.
                postValue(null)
                return@getObtaniaSetsForChannelId
            }
            unfilteredList = obtaniaSets
            // An empty channel is never reported as restricted.
            restrictedChannelLiveData.postValue(obtaniaSets.isNotEmpty() && obtaniaSets.all { it.restrictedSet })
            filterAndSortSilently(sortAndFilterStates())
        }
    }

    /** Without states (not yet posted) the list is shown as it came. */
    fun filterAndSortSilently(states: SortAndFilterStates?) {
        // A set is kept only when it passes all three filters. For example, a completed set is
        // dropped unless showCompletedSets is on. Without states the list is neither filtered nor
        // sorted.
        val result = if (states == null) unfilteredList else unfilteredList.filter {
            (states.showCompletedSets || !it.isSetComplete())
                    && (states.showUnavailableSets || it.getStatus() == ObtaniaSetStatus.Available)
                    && states.productTypeIsSelected(it.productType)
        }.sortedWith(comparatorFor(states.sortMode).let { if (states.sortIsAscending) it else it.reversed() })
        // The count is posted before the list it describes.
        resultCountLiveData.postValue(result.size)
        postValue(result)
    }

    /**
     * The when is exhaustive over ChannelSortMode, so a new sort mode will not compile without a
     * case here.
     */
    private fun comparatorFor(sortMode: ChannelSortMode): Comparator<ObtaniaSet> = when (sortMode) {
        ChannelSortMode.ByTitle -> ObtaniaSet.ComparatorSetTitle()
        ChannelSortMode.Difficulty -> ObtaniaSet.ComparatorEasiest()
        ChannelSortMode.OriginalReleaseDate -> ObtaniaSet.ComparatorNewest()
        ChannelSortMode.NearCompletion -> ObtaniaSet.ComparatorAlmostFinished()
        ChannelSortMode.RankFinishTime -> ObtaniaSet.ComparatorFinishedRank()
        ChannelSortMode.RankValue -> ObtaniaSet.ComparatorValueRank()
    }
}
