/*
 * Narrows the generic feed fragment to listing feeds that use ListingFeedViewModel and react to
 * sort and filter changes. The three feed hooks throw a RuntimeException here, so a concrete
 * subclass must override all of them or it fails when its view is created. The toolbar's search
 * and filter views are brought up to date on every resume and again whenever sorts and filters are
 * applied.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import androidx.lifecycle.LiveData
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList
import com.obtania.obtania.classes.components.smartpaging.SmartPagingAdapter
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingFeedViewModel
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent

abstract class BaseListingsFeedFragment :
    BaseFeedListFragment<ListingFeedViewModel>(), SortAndFilterFeed {
    /**
     * Called from BaseFeedListFragment.onViewCreated, so without an override the exception is
     * thrown as soon as the view is built.
     */
    override fun createAdapter(): SmartPagingAdapter {
        throw RuntimeException("Must be overridden in subclass -> createAdapter()")
    }

    override fun getFeedListLiveData(viewModel: ListingFeedViewModel): LiveData<SmartPagedList> {
        throw RuntimeException("Must be overridden in subclass -> getFeedListLiveData()")
    }

    override fun getViewModel(): ListingFeedViewModel {
        throw RuntimeException("Must be overridden in subclass -> getViewModel()")
    }


    override fun onResume() {
        super.onResume()
        // Done on each resume so the toolbar shows the current filters after returning from
        // another screen.
        updateToolbarComponents()
    }

    private fun updateToolbarComponents() {
        var component = findComponentInParent(AppComponentId.Toolbar)
        // Does nothing unless the component found under AppComponentId.Toolbar is a
        // ToolbarComponent.
        if (component is ToolbarComponent) {
            component.getExpandableSearchAndFilterView()?.updateIcons()
            var appliedFilterView = component.appliedFilterView
            if (appliedFilterView != null) {
                appliedFilterView.updateFilterText()
                appliedFilterView.updateVisibility()
            }
        }
    }

    /**
     * The toolbar is updated before the feed reloads; the reload is skipped if the adapter has not
     * been created yet.
     */
    override fun applyListingsSortsAndFilters() {
        updateToolbarComponents()
        refresh()
    }
}
