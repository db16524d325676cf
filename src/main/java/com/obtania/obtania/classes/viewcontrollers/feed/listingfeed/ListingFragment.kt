/*
 * Shows a paged two-column grid of listing posts from ListingViewModel, with a chip row and a
 * toolbar search and filter view that feed ListingSortAndFilterViewModel. Whenever that model's
 * sort and filter fields change, they are passed to ListingViewModel, whose listingUI list is then
 * submitted to the grid adapter. A tapped listing opens ItemDetailsActivity through a result
 * launcher, and the returned post replaces the matching grid entry in place. A successful listing
 * purchase from BillingViewModel marks the cached listing sold out, and the report action hides a
 * post in Realm before reporting it to the server.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.core.view.get
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.BasicPostContract
import com.obtania.obtania.classes.ext.asObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.ChipFilterAdapter
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.SpaceDecoration
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.ListingSortAndFilterBottomSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.ListingSortAndFilterViewModel
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ObtaniaPickerActivity
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ListingFragmentBinding
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.PurchaseItemType
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.expandablesearchandfilterview.ExpandableSearchAndFilterView
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimer
import com.obtania.obtania.ui.extensions.popIn

import kotlinx.coroutines.withContext

/**
 * deselectAll is passed on to every attached view holder that also implements
 * DeselectItemsInterface.
 */
class ListingFragment : BackStackHomeFragment(), DeselectItemsInterface {
    private val viewModel: ListingViewModel by viewModels()
    private val sortViewModel: ListingSortAndFilterViewModel by viewModels()
    /**
     * Obtained through applicationViewModels, unlike the two fragment-scoped models above, so
     * purchase events from the shared billing model reach this screen.
     */
    private val billingViewModel: BillingViewModel by applicationViewModels()

    private lateinit var binding: ListingFragmentBinding
    private lateinit var chipAdapter: ChipFilterAdapter
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    /**
     * Set in onViewCreated; the result callback and the span lookup both read it, so neither may
     * run before the view is created.
     */
    internal lateinit var listingAdapter: ListingPagedListAdapter
    /**
     * Kept only between onViewCreated and onDestroyView, so the toolbar's view, found through the
     * parent, holds no listener that captures this fragment after its view is gone.
     */
    private var searchAndFilterView: ExpandableSearchAndFilterView? = null
    private var countDownTimerManager: ObtaniaCountDownTimer? = null

    companion object {
        fun newInstance(args: Bundle?): ListingFragment {
            return ListingFragment().apply {
                arguments = args
            }
        }
    }

    override fun getLayoutForFragment(): Int = R.layout.listing_fragment

    override fun highlightColor(): Int = R.color.lightTextColor.asColor()

    override fun getActionBarColor(): Int = R.color.barColorListing.asColor()

    override fun getSwipeRefreshColorSchemeResources(): IntArray? = intArrayOf(R.color.barColorListing)

    override fun getScreenTitle(): String = R.string.Listing.asString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because AndroidX only accepts registerForActivityResult calls
        // before the fragment is started; a null result, meaning no post came back, is ignored.
        activityLauncher = registerForActivityResult(BasicPostContract()) { activityResult ->
            activityResult?.let { newPost ->
                lifecycleScope.launchWhenResumed {
                    // launchWhenResumed waits until the fragment is resumed, so the adapter
                    // exists; if no list has been submitted yet, the returned post is dropped.
                    val currentList = listingAdapter.currentList ?: return@launchWhenResumed
                    // Matches by post identifier: if the returned post matches the item at index
                    // 4, only item 4 gets the new post and is rebound. A post not in the loaded
                    // list changes nothing.
                    val existingListing = currentList.indexOfFirst {
                        it is ListingsUI.ListingItem && it.post.identifier == newPost.identifier
                    }
                    if (existingListing != -1) {
                        (currentList[existingListing] as ListingsUI.ListingItem).post = newPost
                        listingAdapter.notifyItemChanged(existingListing)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        searchAndFilterView?.apply {
            setOnFilterIconClickListener(null)
            setOnTextChanged(null)
        }
        searchAndFilterView = null
    }

    /**
     * Returning false lets the host handle every menu item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }

    override fun onRefresh() {
        refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ListingFragmentBinding.bind(view)

        // Each click is ignored when the post has no listing, since the details screen needs its
        // obtania, print and edition ids.
        listingAdapter = ListingPagedListAdapter(10, -1, this, { post ->
            post.listing?.let {
                ItemDetailsActivity.startMeWithLauncher(requireContext(), activityLauncher, it.obtaniaId, it.obtaniaPrintId, it.edition, post.identifier)
            }
        }, { post ->
            reportOrHidePost(post)
        })

        chipAdapter = ChipFilterAdapter {
            sortViewModel.onChipItemClicked(it)
        }

        binding.recyclerView.apply {
            adapter = listingAdapter
            layoutManager = GridLayoutManager(requireContext(), 2).apply {
                // Listing items take one column, every other row spans the full width
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Non-listing rows take both spans and so fill the width. For example, a
                    // header at 0 and listings at 1 and 2 give a full-width first row, then two
                    // listings side by side. An unloaded position (null) takes one span.
                    override fun getSpanSize(position: Int): Int {
                        val list = listingAdapter.currentList
                        return list?.get(position)?.let {
                            if (it is ListingsUI.ListingItem) {
                                1
                            } else {
                                2
                            }
                        } ?: 1
                    }
                }
            }
        }

        // The same micro spacing goes on both sides of each chip.
        val spacingMicro = resources.getDimensionPixelSize(R.dimen.spacing_micro)

        binding.filterRecyclerView.apply {
            adapter = chipAdapter
            addItemDecoration(SpaceDecoration(left = spacingMicro, right = spacingMicro))
        }

        binding.floatingActionButton.apply {
            setOnClickListener {
                // The button opens the picker to fill the creator, and popIn shows the button when
                // the view is built.
                ObtaniaPickerActivity.StartMeToPopulateCreator(it.context)
            }
            popIn()
        }

        // The timer gets this fragment's lifecycleScope and the grid, so it is tied to the
        // fragment's lifecycle.
        countDownTimerManager = ObtaniaCountDownTimer(lifecycleCoroutineScope = lifecycleScope,
            recyclerView = binding.recyclerView)

        (findComponentInParent(AppComponentId.Toolbar) as? ToolbarComponent)?.getExpandableSearchAndFilterView()?.also { expandableSearchAndFilterView ->
            expandableSearchAndFilterView.setCollapseIconEnable(true)
            expandableSearchAndFilterView.setToolbarColor(R.color.barColorListing.asColor())
            expandableSearchAndFilterView.setIconColor(R.color.lightTextColor.asColor())
            // The keyboard is hidden first so it does not cover the sheet, which is shown as a
            // child of this fragment under the ListingSortAndFilter tag.
            expandableSearchAndFilterView.setOnFilterIconClickListener {
                hideSoftKeyboard()
                ListingSortAndFilterBottomSheetDialogFragment.newInstance().show(childFragmentManager, "ListingSortAndFilter")
            }
            expandableSearchAndFilterView.setOnTextChanged(text = {
                sortViewModel.onQueryTextChanged(it)
            })
            searchAndFilterView = expandableSearchAndFilterView
        }

        // The filter icon shows as toggled while at least one chip is active, and plain when the
        // list is empty.
        sortViewModel.chipListUI.observe(viewLifecycleOwner) {
            chipAdapter.submitList(it)
            searchAndFilterView?.setIconToggled(it.isNotEmpty())
        }
        // Each new set of sort and filter fields goes to ListingViewModel, which produces the
        // listingUI list observed below.
        sortViewModel.sortAndFilterFields.observe(viewLifecycleOwner) {
            viewModel.setCurrentSortAndFilter(it)
        }

        viewModel.listingUI.observe(viewLifecycleOwner) {
            listingAdapter.submitList(it)
        }

        // The host's refresh spinner shows only while the state is LOADING; any other state hides
        // it.
        viewModel.refreshState.observe(viewLifecycleOwner) { state ->
            (lifecycleActivity?.asObtaniaBaseRefreshActivity())?.setRefreshing(state == NetworkState.LOADING)
        }

        // Only a successful purchase of a listing item is handled here; other statuses and item
        // types are ignored.
        billingViewModel.currentPurchaseFlowStatusSingleEventLiveData.observe(viewLifecycleOwner) {
            (it?.purchaseFlow)?.also { purchaseFlow ->
                if (purchaseFlow.purchaseStatus == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL) {
                    val itemType = purchaseFlow.itemType
                    if (itemType is PurchaseItemType.PurchaseItemListing) {
                        val listing = itemType.listing
                        listingAdapter.currentList?.also { currentList ->
                            val existingListing = currentList.indexOfFirst {
                                // Matched by listing identifier, not post identifier, since the
                                // purchase carries only the listing.
                                it is ListingsUI.ListingItem && it.post.listing?.identifier == listing.identifier
                            }
                            if (existingListing != -1) {
                                val cachedPostListing = (currentList[existingListing] as ListingsUI.ListingItem).post.listing
                                if (cachedPostListing != null) {
                                    // The cached listing object is changed in place, and
                                    // notifyItemChanged rebinds that one row. If the post has no
                                    // listing, nothing changes.
                                    cachedPostListing.status = Enums.ListingStatus.SOLD_OUT.id
                                    listingAdapter.notifyItemChanged(existingListing)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun refresh() {
        viewModel.refresh()
    }

    /**
     * Causes the recycler view to scroll to the top.
     * */
    override fun scrollToTop() {
        // The guard makes a call that comes before onViewCreated do nothing. The scroller,
        // linearSmoothScroller, is not created in this class.
        if (this::binding.isInitialized)
            binding.recyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
        // The search and filter item is shown or hidden, and it is linked to the parent's toolbar
        // component if one is found.
        menu?.also { localMenu ->
            localMenu.findItem(R.id.menu_item_expandable_search_and_filter)?.also { menuItem ->
                menuItem.isVisible = visible
                (findComponentInParent(AppComponentId.Toolbar) as? ToolbarComponent)?.also { toolbarComponent ->
                    ExpandableSearchAndFilterView.attachMenuItemListener(menuItem, toolbarComponent, true)
                }
            }
        }
    }

    override fun deselectAll() {
        // Only attached child views are visited, so recycled holders off screen are left alone.
        val recyclerView = binding.recyclerView
        repeat(recyclerView.childCount) { i ->
            val viewHolder = recyclerView.getChildViewHolder(recyclerView[i])
            if (viewHolder is DeselectItemsInterface) {
                viewHolder.deselectAll()
            }
        }
    }

    private fun reportOrHidePost(post: BasicPost) {
        val isLocalUsersPost = post.isLocalUsersPost()
        // Own listings give Remove_Listing and other own posts give Delete_Post. Others' listings
        // give Report_Listing and others' other posts give Report_Post.
        @StringRes val stringRes = when {
            isLocalUsersPost && post.obtaniaPostType == Enums.ObtaniaPostType.LISTING -> {
                R.string.Remove_Listing
            }
            isLocalUsersPost -> R.string.Delete_Post
            post.obtaniaPostType == Enums.ObtaniaPostType.LISTING -> R.string.Report_Listing
            else -> R.string.Report_Post
        }
        BaseBottomSheetDialogFragment.newInstance()
            .addSimpleTextRow(stringRes, R.color.declineColor.asColor()) {
                // Runs only once the fragment is resumed. The post is marked hidden and upserted
                // in a Realm transaction on the Realm dispatcher, and use closes the Realm
                // afterwards. The server report is sent only after that local write, with the
                // callback told whether the post is the user's own.
                lifecycleScope.launchWhenResumed {
                    withContext(ObtaniaDispatchers.realm) {
                        RealmManager.getDefaultRealm().use {
                            it.executeTransaction {
                                post.apply {
                                    hide = true
                                    it.copyToRealmOrUpdate(this)
                                }
                            }
                        }
                    }
                    NetworkHelper.ReportFeedPost(post.identifier, ReportApiCallback(isLocalUsersPost))
                }
            }
            .setDismissAfterClick(true)
            .show(context)
    }
}
