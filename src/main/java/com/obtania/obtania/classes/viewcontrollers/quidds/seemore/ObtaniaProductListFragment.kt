/*
 * Shows products in a grid with pull to refresh. onViewCreated gets the activity-scoped view model
 * and builds the adapter and grid. It then observes the view model's paged LiveData with this
 * fragment as the observer, and then calls onRefresh. onChanged receives each delivered PagedList,
 * sets the host activity's spinner from the data source status, and submits the list to the
 * adapter. The title and URL come from the arguments that getLaunchBundle builds.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.seemore

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.datasource.ObtaniaDataSource
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums.ObtaniaResourceStatus
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridItemDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

class ObtaniaProductListFragment : BackStackHomeFragment(), Observer<PagedList<Obtania>> {
    private lateinit var obtaniaProductListViewModel: ObtaniaProductListViewModel
    private lateinit var adapter: ObtaniaProductListAdapter
    override lateinit var recyclerView: GridRecyclerView

    /**
     * Reads through the view model, so it can only be used after onViewCreated has set
     * obtaniaProductListViewModel; any earlier access throws.
     */
    private val liveData: LiveData<PagedList<Obtania>>
        get() = obtaniaProductListViewModel.obtaniaProductListLiveData

    private fun onAttachLiveData() {
        // Tied to the view lifecycle, so observing stops when the view is destroyed, and a
        // recreated view registers again without piling up observers.
        liveData.observe(viewLifecycleOwner, this)
    }

    override fun getScreenTitle(): String {
        val arguments = arguments
        // Missing arguments or a missing key both give an empty title.
        return arguments?.getString("KEY_TITLE", "") ?: ""
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_base_grid_recyclerview
    }

    override fun getActionBarColor(): Int {
        return ResourceManager.getResourceColor(R.color.barColorExplore)
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? {
        // A one-element array holding the bar color, so the swipe spinner uses that single color.
        return IntArray(1) { getActionBarColor() }
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray? {
        return null
    }

    override fun highlightColor(): Int {
        return ResourceManager.getResourceColor(R.color.barColorExplore)
    }

    /**
     * Does nothing until a list has been delivered. A ObtaniaDataSource reloads in place, and any
     * other source is invalidated so paging builds a new one.
     */
    override fun onRefresh() {
        val pagedListLiveData = liveData.value
        if (pagedListLiveData != null) {
            val dataSource = pagedListLiveData.dataSource
            if (dataSource is ObtaniaDataSource) {
                dataSource.refreshData()
            } else {
                dataSource?.invalidate()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the view model and its paged list outlive this fragment's
        // view.
        obtaniaProductListViewModel = ViewModelProvider(requireActivity()).get(ObtaniaProductListViewModel::class.java)
        val arguments = arguments
        // A missing KEY_URL becomes an empty string.
        adapter = ObtaniaProductListAdapter(this, arguments?.getString("KEY_URL", "") ?: "")
        // The !! makes a layout without R.id.recyclerview fail right here.
        recyclerView = view.findViewById(R.id.recyclerview)!!
        // 8 dp converted to pixels, for example 24 px at a density of 3.
        val spaceInPx = ObtaniaViewUtils.convertDpToPx(8f).toInt()
        recyclerView.addItemDecoration(GridItemDecoration(0, 0, spaceInPx, 3))
        recyclerView.adapter = adapter
        recyclerView.setBackgroundColor(ResourceManager.getResourceColor(R.color.lightBackgroundColor))
        // The observer is registered before onRefresh. If no list has arrived yet, onRefresh does
        // nothing and the first list arrives through onChanged.
        onAttachLiveData()
        onRefresh()
    }

    override fun scrollToTop() {
        val layoutManager = recyclerView.layoutManager
        // With no layout manager set, no scroll happens.
        layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    override fun onChanged(list: PagedList<Obtania>?) {
        val dataSource = list?.dataSource
        // A status that is missing or unknown counts as LOADING, so the spinner keeps showing
        // until a ObtaniaDataSource reports another status.
        val status: ObtaniaResourceStatus =
            if (dataSource is ObtaniaDataSource) dataSource.getLiveStatus().value as ObtaniaResourceStatus?
                ?: ObtaniaResourceStatus.LOADING else ObtaniaResourceStatus.LOADING
        (lifecycleActivity as ObtaniaBaseRefreshActivity).setRefreshing(status == ObtaniaResourceStatus.LOADING)
        // The cast assumes the host activity is a ObtaniaBaseRefreshActivity.
        adapter.submitList(list)
    }

    companion object {
        fun StartMe(activity: Activity, launchBundle: Bundle) {
            // Inside HomeActivity the screen is pushed onto its fragment back stack. Any other
            // activity opens a separate ObtaniaProductListActivity.
            if (activity is HomeActivity) {
                activity.pushFragmentToFragmentBackStack(launchBundle)
            } else {
                ObtaniaProductListActivity.StartMe(activity, launchBundle)
            }
        }

        fun newInstance(): ObtaniaProductListFragment {
            return ObtaniaProductListFragment()
        }

        fun getLaunchBundle(pageTitle: String, url: String): Bundle {
            val bundle = Bundle()
            // Stores the enum ordinal, so reordering FragmentBackStackIds changes the stored
            // value.
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.ObtaniaProductList.ordinal)
            bundle.putString("KEY_TITLE", pageTitle)
            bundle.putString("KEY_URL", url)
            return bundle
        }
    }
}
