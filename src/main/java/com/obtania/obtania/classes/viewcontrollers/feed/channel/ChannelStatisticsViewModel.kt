/*
 * A ViewModel for a channel statistics screen that reads the channel id, title, cash statistics
 * and image URL from saved state when it is built. Chip callbacks write their choices back into
 * SavedStateHandle keys. The LiveData for those keys drives switchMap chains that either refetch
 * the graph data or rebuild the top-sold paged list. Graph data is fetched once per period and
 * then re-rendered for each graph mode on a background dispatcher, overwriting totals in the
 * shared channelCashStatistics object. Both listing sources share one fixed sort and channel
 * filter.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.channel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.ChannelFilter
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsPagedDataSourceFactory
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSoldListingsPagedDataSourceFactory
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.ChannelCashStatistics
import com.obtania.obtania.models.realm.ChannelPeriodGraphData

import kotlinx.coroutines.Dispatchers

class ChannelStatisticsViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val basicPostRepository = BasicPostRepository()
    private val channelRepository = ChannelRepository()
    /**
     * Seeded with Unit so the top-sold chain emits as soon as it is observed, without waiting for
     * a set call.
     */
    private val refresh = MutableLiveData(Unit)
    /**
     * Each of these four reads throws IllegalStateException during construction if its key is
     * missing, so the screen must be opened with all four arguments.
     */
    val channelId = savedStateHandle.get<Int>("CHANNEL_ID") ?: throw IllegalStateException("please")
    val channelTitle =
        savedStateHandle.get<String>("CHANNEL_TITLE") ?: throw IllegalStateException("please")
    val channelCashStatistics = savedStateHandle.get<ChannelCashStatistics>("CASH_STATS")
        ?: throw IllegalStateException("please")
    val channelImageUrl =
        savedStateHandle.get<String>("CHANNEL_IMAGE") ?: throw IllegalStateException("please")

    private val channel: LiveData<Channel?> = liveData {
        emit(channelRepository.getChannelByIdFromNetwork(channelId))
    }

    /**
     * Passed to both paged factories, so the top-sold and listing lists are limited to this
     * channel and sorted price high to low.
     */
    private val sortAndFilterOptions = CurrentSortAndFilterOptions(
        listingSort = Enums.ListingSortByFields.PriceHighToLow,
        channelFilters = setOf(ChannelFilter(channelId, channelTitle))
    )

    val topSoldDuration = savedStateHandle.getLiveData("DUR_KEY_TS", Enums.TimeAgoDuration.Day)
    /**
     * Each new duration builds a fresh paged item, and the switchMaps below follow the newest
     * item's LiveData, so observers of topSoldPagedList keep one subscription.
     */
    private val topSoldPagedItem = refresh.switchMap {
        topSoldDuration.map { duration ->
            TopSoldListingsPagedDataSourceFactory.createPagedItem(
                duration,
                sortAndFilterOptions,
                basicPostRepository
            )
        }

    }
    val topSoldPagedList = topSoldPagedItem.switchMap { it.pagedList }
    private val topSoldRefreshState = topSoldPagedItem.switchMap { it.refreshState }


    private val listingPagedItem =
        ListingsPagedDataSourceFactory.createPagedItem(basicPostRepository, sortAndFilterOptions)
    val listingData = listingPagedItem.pagedList


    private val selectedPeriod =
        savedStateHandle.getLiveData(
            "selected_period",
            CashStatisticsSalesPeriod.Day
        )
    val graphMode = savedStateHandle.getLiveData("graph_mode", GraphModeToggle.Currency)
    /**
     * Seeded from the saved "selected_period" value, which starts at Day, so the first fetch uses
     * Day, the first chip.
     */
    val channelStatisticsGraphData = selectedPeriod.switchMap { selectedPeriod ->

        val periodData = liveData<ArrayList<ChannelPeriodGraphData>?> {
            emit(channelRepository.getChannelCashStatistics(channelId, selectedPeriod))
        }

        // A mode change re-renders the list that was already fetched, with no new network call. A
        // period change drops that list and fetches again.
        periodData.switchMap {
            graphMode.switchMap { graphModeToggle ->
                generateUIFromData(
                    selectedPeriod,
                    it,
                    graphModeToggle
                )
            }
        }
    }

    fun generateUIFromData(
        period: CashStatisticsSalesPeriod,
        dataList: ArrayList<ChannelPeriodGraphData>?,
        mode: GraphModeToggle
    ): LiveData<ChannelStatisticsGraphData> {
        // Returned as LiveData so the graphMode switchMap above can swap it out for each mode; the
        // work runs on Dispatchers.Default.
        return liveData(context = Dispatchers.Default) {

            // Null or empty data emits an empty series in darkPurple and leaves the
            // channelCashStatistics totals unchanged.
            if (dataList.isNullOrEmpty()) {
                emit(
                    ChannelStatisticsGraphData(
                        channelTitle,
                        channelImageUrl,
                        channelCashStatistics,
                        period,
                        mode,
                        ArrayList(),
                        R.color.darkPurple
                    )
                )
                return@liveData
            }

            // Green when the period ends at or above where it started, red otherwise
            val color = when (mode) {
                GraphModeToggle.Currency -> {
                    // Overwrites the shared object in place. For example, cash values 10, 5, 20
                    // set cash to 35 and pick green, since 20 >= 10.
                    channelCashStatistics.cash = dataList.sumOf { it.cash }
                    if (dataList.last().cash >= dataList.first().cash) R.color.darkGreenColor else R.color.darkRedColor
                }
                GraphModeToggle.Quantity -> {
                    // Only the field for the current mode is overwritten; the other keeps its last
                    // value. For example, quantities 8, 3 set count to 11 and pick red, since 3 <
                    // 8.
                    channelCashStatistics.count = dataList.sumOf { it.salesQuantity }
                    if (dataList.last().salesQuantity >= dataList.first().salesQuantity) R.color.darkGreenColor else R.color.darkRedColor
                }
            }
            emit(
                ChannelStatisticsGraphData(
                    channelTitle,
                    channelImageUrl,
                    channelCashStatistics,
                    period,
                    mode,
                    dataList,
                    color
                )
            )
        }
    }

    fun onGraphModeChanged(id: Int) {
        // Only the currency chip maps to Currency. Any other id, including an unknown one, selects
        // Quantity.
        val mode = when (id) {
            R.id.graph_currency_chip -> GraphModeToggle.Currency
            else -> GraphModeToggle.Quantity
        }
        // Writing this key updates graphMode, which re-renders the graph for the current period.
        savedStateHandle.set("graph_mode", mode)
    }

    fun onPeriodChanged(id: Int) {
        // Any unknown id, including chip_5, falls back to AllTime. Writing to the saved state
        // drives selectedPeriod and refetches the graph.
        val period = when (id) {
            R.id.chip_1 -> CashStatisticsSalesPeriod.Day
            R.id.chip_2 -> CashStatisticsSalesPeriod.Week
            R.id.chip_3 -> CashStatisticsSalesPeriod.Month
            R.id.chip_4 -> CashStatisticsSalesPeriod.Quarter
            else -> CashStatisticsSalesPeriod.AllTime
        }
        savedStateHandle.set("selected_period", period)
    }

    fun onTopSoldTimeAgoChanged(timeAgoDuration: Enums.TimeAgoDuration) {
        // Writing this key updates topSoldDuration, which rebuilds the top-sold paged item.
        savedStateHandle.set("DUR_KEY_TS", timeAgoDuration)
    }

    companion object

}
