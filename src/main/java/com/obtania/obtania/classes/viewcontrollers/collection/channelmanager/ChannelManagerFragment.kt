/*
 * Shows every channel in a RecyclerView and ties its loading state to the host activity's refresh
 * indicator. onViewCreated builds the adapter, the decorations and the drag-and-drop touch helper,
 * then observes the view model's channel data. A refresh request calls refresh() on that data. The
 * observer then shows the spinner while the status is LOADING or REFRESHING, and on SUCCESS or
 * ERROR it hands the rows to the adapter and hides the spinner. onRefresh and scrollToTop use
 * lateinit fields set in onViewCreated, so they must not run before the view exists.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.channelmanager

import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums.ObtaniaResourceStatus
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.SpaceItemDecoration

class ChannelManagerFragment : BackStackHomeFragment() {

    companion object {
        /**
         * The keys written here are the ones getActionBarColor reads back. The back-stack screen
         * is stored as its enum ordinal.
         */
        fun getLaunchBundle(@ColorInt actionBarColor: Int = ResourceManager.getResourceColor(R.color.barColorExplore)): Bundle {
            val bundle = Bundle()
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.ChannelManager.ordinal)
            bundle.putInt("KEY_ACTION_BAR_COLOR", actionBarColor)
            return bundle
        }

        fun newInstance() = ChannelManagerFragment()
    }

    private lateinit var channelRecyclerView: RecyclerView
    private lateinit var channelManagerAdapter: ChannelManagerAdapter

    private lateinit var channelManagerViewModel: ChannelManagerViewModel

    /**
     * Treats 0 in mActionBarColor as unset. It then uses the launch argument, and if there are no
     * arguments at all it uses the explore bar color, so a fragment built with newInstance() and
     * no bundle still gets that color.
     */
    override fun getActionBarColor(): Int {
        var actionBarColor = mActionBarColor
        if (actionBarColor == 0) {
            actionBarColor = arguments?.getInt("KEY_ACTION_BAR_COLOR", ResourceManager.getResourceColor(R.color.barColorExplore)) ?: ResourceManager.getResourceColor(R.color.barColorExplore)
        }
        return actionBarColor
    }

    override fun onRefresh() {
        channelManagerViewModel.channels.refresh()
    }

    override fun onResume() {
        // Asks the host to refresh on every resume, which reaches onRefresh and reloads the
        // channels.
        super.onResume()
        (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.refreshScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built before the observer is registered, so the first emission always finds an adapter.
        channelManagerAdapter = ChannelManagerAdapter()

        channelRecyclerView = view.findViewById(R.id.recyclerview)
        channelRecyclerView.adapter = channelManagerAdapter
        channelRecyclerView.addItemDecoration(DividerDecoration(requireContext()).apply {
            addViewTypeApplicable(2)
            addDividerAtStart = true
            addDividerAtEnd = true
        })
        channelRecyclerView.addItemDecoration(SpaceItemDecoration().apply {
            setViewTopSpacing(1, 100)
        })
        channelRecyclerView.isNestedScrollingEnabled = true

        // Dragging rows is handled by this callback through ItemTouchHelper.
        val channelManagerItemCallback = ChannelManagerItemCallback()
        val touchHelper = ItemTouchHelper(channelManagerItemCallback)
        touchHelper.attachToRecyclerView(channelRecyclerView)

        // Scoped to this fragment, so the same view model and its data are reused while the
        // fragment lives.
        channelManagerViewModel = ViewModelProvider(this).get(ChannelManagerViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so it
        // never touches a dead RecyclerView.
        channelManagerViewModel.channels.observe(viewLifecycleOwner, Observer { resource ->
            when (resource?.status) {
                ObtaniaResourceStatus.REFRESHING, ObtaniaResourceStatus.LOADING -> (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.setRefreshing(true)
                ObtaniaResourceStatus.SUCCESS, ObtaniaResourceStatus.ERROR -> {
                    // The results allow null entries, so they are dropped here. If data is null,
                    // null is passed on to the adapter.
                    channelManagerAdapter.submitNewChannelList(resource.data?.filterNotNull())
                    (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.setRefreshing(false)
                }
                else -> {}
            }
        })
    }

    override fun scrollToTop() {
        channelRecyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    override fun getLayoutForFragment(): Int = R.layout.fragment_channel_manager

    override fun getScreenTitle(): String = "Manage Favorites"

}
