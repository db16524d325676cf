/*
 * Builds the paged leaderboard for one rank category from the arguments stored in
 * SavedStateHandle. It exposes the resulting list and refresh state as LiveData for a screen to
 * observe. The data source is chosen once, when the view model is constructed, and never changes
 * afterward.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankCategory
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankPagedDataSourceFactory
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankUI
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem

class AlbumLeaderboardViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    companion object

    private val rankRepository = RankRepository()
    /**
     * A missing channel_id, set_id or edition becomes -1 and is passed on unchanged to the paging
     * factory.
     */
    private val channelId: Int = savedStateHandle.get<Int>("channel_id") ?: -1
    private val setId: Int = savedStateHandle.get<Int>("set_id") ?: -1
    private val edition: Int = savedStateHandle.get<Int>("edition") ?: -1
    /**
     * rank_cat is an ordinal into RankCategory.values() and must be present, or construction
     * fails. For example, 0 selects the first constant, and an out-of-range index throws.
     */
    private val rankCategory: RankCategory = RankCategory.values()[savedStateHandle.get<Int>("rank_cat")
            ?: error("Should have a valid rank category")]
    /**
     * CHANNEL, SETS and AWARD_SETS page by channelId alone, while SET_VALUE_EDITION pages by set
     * id and edition.
     */
    private val pagedData: PagedItem<RankUI> = when (rankCategory) {
        RankCategory.CHANNEL,
        RankCategory.SETS,
        RankCategory.AWARD_SETS -> RankPagedDataSourceFactory.createPagedItem(
            channelId = channelId,
            rankCategory = rankCategory,
            rankRepository = rankRepository
        )
        RankCategory.SET_VALUE_EDITION -> RankPagedDataSourceFactory.createPagedItem(
            obtaniaSetId = setId,
            edition = edition,
            rankCategory = rankCategory,
            rankRepository = rankRepository
        )
    }

    val ranksUI: LiveData<PagedList<RankUI>> = pagedData.pagedList
    private val networkState: LiveData<NetworkState> = pagedData.networkState
    val refreshState: LiveData<NetworkState> = pagedData.refreshState
}
