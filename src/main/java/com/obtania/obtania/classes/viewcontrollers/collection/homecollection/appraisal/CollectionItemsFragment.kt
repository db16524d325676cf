/*
 * Shows a user's collection as one vertical list built from a ConcatAdapter, with a titled row of
 * recent-low prints, a titled row of NFT prints and a titled list of collection items.
 * onViewCreated builds every adapter, then observes three LiveData streams from the view model and
 * submits each to its matching adapter. Tapping a print or item opens ItemDetailsActivity, while
 * the collection value row queues a dialog instead. The refresh spinner is switched on when the
 * view is created and off when the paged album items arrive, and onRefresh asks the view model to
 * reload.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.viewmodels.ApplicationViewModel
import com.obtania.obtania.classes.ext.asObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.ObtaniaListSortAndFilterFragment
import com.obtania.obtania.classes.viewcontrollers.feed.top.HorizontalAdapter
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ObtaniaPickerAdapter
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieObtaniaPickerListener
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.FragmentHomeCollectionBinding
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels

class CollectionItemsFragment : BackStackHomeFragment() {
    private val viewModel by parentFragmentViewModels<CollectionItemsViewModel>()
    private val applicationViewModel by applicationViewModels<ApplicationViewModel>()
    /**
     * -1 means no user has been resolved yet, and the search action opens nothing until
     * onViewCreated replaces it.
     */
    private var userId: Int = -1
    /**
     * Nullable so that scrollToTop can use safe calls and quietly do nothing when there is no
     * view.
     */
    private var binding: FragmentHomeCollectionBinding? = null
    /**
     * These lateinit adapters are only assigned in onViewCreated, so reading any of them earlier
     * throws.
     */
    private lateinit var collectionNftsAdapter: ObtaniaPickerAdapter
    private lateinit var nftsHorizontalAdapter: HorizontalAdapter

    private lateinit var collectionItemsAdapter: CollectionItemsAdapter

    private lateinit var collectionRecentLowsAdapter: ObtaniaPickerAdapter
    private lateinit var recentLowsHorizontalAdapter: HorizontalAdapter

    override fun onNavigateTo() {
        AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.User_Collection)
    }
    companion object {
        fun newInstance(): CollectionItemsFragment {
            // The bundle carries no KEY_USER_ID, so a fragment made here always falls back to the
            // local user id in onViewCreated.
            val args = Bundle()

            val fragment = CollectionItemsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutForFragment(): Int = R.layout.fragment_home_collection

    /**
     * Only the search item is toggled, and a null menu or a missing item is ignored.
     */
    override fun setMenuItemsVisibility(menu: Menu?, isVisible: Boolean) {
        val menuItem = menu?.findItem(R.id.menu_item_search)
        menuItem?.isVisible = isVisible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_search) {
            // The event is consumed and true is returned even when userId is still -1, so nothing
            // opens and no other handler sees the tap.
            if (userId != -1) {
                ObtaniaListSortAndFilterFragment.StartMe(lifecycleActivity, ObtaniaListSortAndFilterFragment.getSingleUserLaunchBundle(userId))
            }
            return true
        }
        return false
    }

    override fun onRefresh() {
        super.onRefresh()
        viewModel.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both fallbacks give the local user: with no arguments the safe call yields null and the
        // elvis applies, and with arguments that lack the key getInt returns its default.
        userId = arguments?.getInt("KEY_USER_ID", AppPrefs.getLocalUserId()) ?: AppPrefs.getLocalUserId()
        binding = FragmentHomeCollectionBinding.bind(view).apply {
            collectionItemsAdapter = CollectionItemsAdapter(
                onLevelUpAnimationFinished = {
                    applicationViewModel.requestReview()
                },
                onItemPressed = {
                    if (it is CollectionItemsUI.CollectionValueRow) {
                        // The value row never navigates; it only enqueues a dialog and then
                        // returns from the lambda.
                        DialogQueue.addToQueue(3)
                        return@CollectionItemsAdapter
                    }

                    if (it !is CollectionItemsUI.PrintRow) return@CollectionItemsAdapter
                    val obtania = it.print.obtania ?: return@CollectionItemsAdapter
                    ItemDetailsActivity.startMe(requireContext(), obtania.id, it.print.identifier, obtania.edition)
                }
            )
            collectionRecentLowsAdapter = ObtaniaPickerAdapter(object : ShelfieObtaniaPickerListener {
                override fun onObtaniaItemPicked(obtania: Obtania) {
                    // -1L is passed as the print identifier because a whole obtania was picked
                    // rather than one specific print.
                    ItemDetailsActivity.startMe(requireContext(), obtania.id, -1L, obtania.edition)
                }

                override fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
                    // A print with no linked obtania cannot be opened, so the selection is silently
                    // ignored.
                    val obtania = obtaniaPrint.obtania ?: return
                    ItemDetailsActivity.startMe(requireContext(), obtania.id, obtaniaPrint.identifier, obtania.edition)
                }
            }, false)

            // Uses the same listener behaviour as the recent-lows adapter, so a tap on an NFT
            // opens details in the same way.
            collectionNftsAdapter = ObtaniaPickerAdapter(object : ShelfieObtaniaPickerListener {
                override fun onObtaniaItemPicked(obtania: Obtania) {
                    ItemDetailsActivity.startMe(requireContext(), obtania.id, -1L, obtania.edition)
                }

                override fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
                    val obtania = obtaniaPrint.obtania ?: return
                    ItemDetailsActivity.startMe(requireContext(), obtania.id, obtaniaPrint.identifier, obtania.edition)
                }
            }, false)

            // Each picker adapter is wrapped so that it fills a single section of the
            // ConcatAdapter below.
            recentLowsHorizontalAdapter = HorizontalAdapter(collectionRecentLowsAdapter)
            nftsHorizontalAdapter = HorizontalAdapter(collectionNftsAdapter)
            recyclerview.run {
                // The order of adapters here sets the on-screen order, each header sitting
                // directly above the section it titles.
                adapter = ConcatAdapter(
                    CollectionHeaderAdapter(CollectionHeaderTitle(R.string.Recent_Lows)),
                    recentLowsHorizontalAdapter,
                    CollectionHeaderAdapter(CollectionHeaderTitle(R.string.NFTs)),
                    nftsHorizontalAdapter,
                    CollectionHeaderAdapter(CollectionHeaderTitle(R.string.top_lows)),
                    collectionItemsAdapter
                )
                layoutManager = LinearLayoutManager(requireContext())
            }

            viewModel.albumPagedItems.observe(viewLifecycleOwner) {
                // Only the album items stop the spinner, so emissions of recent or NFT prints
                // leave it running.
                lifecycleActivity?.asObtaniaBaseRefreshActivity()?.setRefreshing(false)
                collectionItemsAdapter.submitList(it)
            }
            viewModel.recentPrints.observe(viewLifecycleOwner) {
                collectionRecentLowsAdapter.submitList(it)
            }
            viewModel.nftPrints.observe(viewLifecycleOwner) {
                collectionNftsAdapter.submitList(it)
            }
            applicationViewModel.preWarmReview()

            // This runs before any observer can fire, because LiveData delivers only once the view
            // lifecycle reaches STARTED, so the spinner is set to true first and cleared by the
            // first album emission.
            lifecycleActivity?.asObtaniaBaseRefreshActivity()?.setRefreshing(true)
        }
    }

    override fun scrollToTop() {
        // Does nothing when the view is gone or no layout manager is attached.
        binding?.recyclerview?.run { layoutManager?.startSmoothScroll(linearSmoothScroller) }
    }
}
