/*
 * Shows a paged list of trade posts from an activity-scoped view model and drives the host
 * activity's refresh spinner from the data source's status. onViewCreated builds the adapter and
 * recycler view, then subscribes to the list LiveData. Each new PagedList goes to onChanged, which
 * moves the status observer to the new source and submits the list. onResume attaches the
 * countdown timer manager and refreshes, and onPause detaches the manager. Subclasses can override
 * getLiveData or onAttachLiveData to show a different list.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades

import com.obtania.obtania.core.managers.resource.ResourceManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import android.view.View

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.datasource.ObtaniaDataSource
import com.obtania.obtania.Classes.Components.ViewModels.HomeTradePostViewModel
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.TradePost
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.actionBarColor
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager

open class ViewTradePostListFragment: ObtaniaBaseRefreshFragment(), Observer<PagedList<TradePost>> {

    companion object {
        fun newInstance(): ViewTradePostListFragment {
            return ViewTradePostListFragment()
        }
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_trade_post_list
    }

    protected lateinit var feedRecyclerView: LinearRecyclerView
    protected lateinit var tradePostViewModel: HomeTradePostViewModel
    protected lateinit var feedAdapter: NetworkTradePostPageListAdapter
    private val countDownTimerManager: ObtaniaCountDownTimerManager = ObtaniaCountDownTimerManager()
    /**
     * Status stream of the current data source, kept so it can be unsubscribed when a new list
     * replaces it.
     */
    private var statusLiveData: LiveData<*>? = null
    /**
     * A null status counts as LOADING, so a null value shows the spinner. The host activity must
     * be an ObtaniaBaseRefreshActivity or the cast fails.
     */
    private val statusObserver = Observer<Any?> { status ->
        (activity as ObtaniaBaseRefreshActivity).setRefreshing((status as Enums.ObtaniaResourceStatus? ?: Enums.ObtaniaResourceStatus.LOADING) == Enums.ObtaniaResourceStatus.LOADING)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity the lateinit fields below are never assigned.
        val activity = activity ?:  return

        // Scoped to the activity, so fragments in that activity share one instance and it outlives
        // fragment recreation.
        tradePostViewModel = ViewModelProvider(activity).get(HomeTradePostViewModel::class.java)
        feedAdapter = NetworkTradePostPageListAdapter(actionBarColor, this)

        feedRecyclerView = view.findViewById(R.id.recyclerview)
        feedRecyclerView.adapter = feedAdapter
        feedRecyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        // Subscribed last because onChanged needs feedAdapter.
        onAttachLiveData()
    }
    override val recyclerView: LinearRecyclerView?
        get() = feedRecyclerView
    protected open fun getLiveData(): LiveData<PagedList<TradePost>> {
        return tradePostViewModel.localUserTradePostsLiveData
    }

    protected open fun onAttachLiveData(){
        // The fragment is both lifecycle owner and observer, so updates arrive only while it is
        // started.
        getLiveData().observe(this, this)
    }

    override fun onRefresh() {
        var pagedList = getLiveData().value
        // With no list delivered yet there is nothing to refresh.
        var dataSource = pagedList?.dataSource
                ?: return

        // A ObtaniaDataSource is asked to reload itself; any other source is invalidated, which
        // makes the paging library build a fresh list.
        if (dataSource is ObtaniaDataSource) {
            dataSource.refreshData()
        }
        else {
            dataSource.invalidate()
        }
    }

    override fun onResume() {
        // Data is reloaded on every return to the screen, not only the first.
        super.onResume()
        // attach manager
        countDownTimerManager.attachToView(feedRecyclerView)
        // refresh data source
        onRefresh()
    }

    override fun onPause() {
        super.onPause()
        // clean up manager
        countDownTimerManager.detachFromView()
    }

    @Override
    override fun onChanged(feedPostPageList: PagedList<TradePost>?) {
        // Unhooks the previous source first, so a stale source cannot toggle the spinner.
        statusLiveData?.removeObserver(statusObserver)
        statusLiveData = (feedPostPageList?.dataSource as? ObtaniaDataSource)?.getLiveStatus()
        val liveStatus = statusLiveData
        if (liveStatus != null) {
            // Applies the current status at once, so the spinner matches the new source before its
            // next change.
            statusObserver.onChanged(liveStatus.value)
            liveStatus.observe(this, statusObserver)
        } else {
            (activity as ObtaniaBaseRefreshActivity).setRefreshing(feedPostPageList == null)
        }
        // The adapter diffs the new list against the one it already holds.
        feedAdapter.submitList(feedPostPageList)
    }


    @Override
    override fun getActionBarColor(): Int {
        // Uses the same colour resource as highlightColor.
        return ResourceManager.getResourceColor(R.color.obtaniaActionBarColorGreyDarkGreyDarkestGrey)
    }

    override fun highlightColor(): Int {
        return ResourceManager.getResourceColor(R.color.obtaniaActionBarColorGreyDarkGreyDarkestGrey)
    }

    // region Swipe To Refresh Methods
    override fun getSwipeRefreshColorSchemeResources(): IntArray? {
        return null
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? {
        // A one-element array, so the swipe spinner uses only actionBarColor.
        return (IntArray(1) {
            actionBarColor
        })
    }
    // endregion
}
