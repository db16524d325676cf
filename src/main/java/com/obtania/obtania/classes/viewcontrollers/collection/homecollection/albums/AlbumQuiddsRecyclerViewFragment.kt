/*
 * Shows one album page as a grid of obtania and shiny items, built from theme, set id, page
 * position, edition count and product type read from the fragment arguments. Taps, long presses
 * and rank presses from AlbumsListAdapter open item details, the wishlist creator or the
 * leaderboard. Detail screens are all started through one result launcher, and its result can
 * reload this page. Items flow from viewModelQuidds.albumResults into the adapter. Placement
 * events from the parent's view model scroll the grid to the pending item and then ask
 * viewModelQuidds to add it to the album, while a successful purchase reported by the billing view
 * model also reloads the page.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.ItemDetailsContract
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank.AlbumLeaderboardActivity
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.wishlist.WishlistCreatorActivity
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.databinding.GridRecyclerViewBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.getProductTypeByOrdinal
import com.obtania.obtania.models.realm.ObtaniaThemeColors
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel

class AlbumQuiddsRecyclerViewFragment : Fragment() {

    /**
     * Shared with the parent fragment, so this page receives its placement events and reports
     * onDonePlacing back to the same owner.
     */
    private val viewModelParent: AlbumSetObtaniaListViewModel by parentFragmentViewModels()
    /**
     * Scoped to this fragment, so each page keeps its own album list and refresh calls.
     */
    internal val viewModelQuidds: AlbumQuiddsViewPagerViewModel by viewModels()
    /**
     * Application-scoped, so a purchase finished anywhere in the app is seen here.
     */
    private val billingViewModel: BillingViewModel by applicationViewModels()

    private lateinit var albumsAdapter: AlbumsListAdapter
    private lateinit var binding: GridRecyclerViewBinding
    /**
     * Registered in onCreate because AndroidX requires result launchers to be registered before
     * the fragment is started.
     */
    private lateinit var refreshContract: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every detail screen opened from this page reports back here; a null result is ignored,
        // and only a result with shouldRefresh set reloads the list.
        refreshContract = registerForActivityResult(ItemDetailsContract()){ result ->
            result ?: return@registerForActivityResult
            if(result.shouldRefresh){
                viewModelQuidds.onRefresh()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before onViewCreated, which reads binding.recyclerView and binds the adapter to
        // it.
        binding = GridRecyclerViewBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing theme or a null arguments bundle throws IllegalStateException; Bundle.getInt
        // gives 0 for an absent key, so position and setCount default to 0.
        val theme = arguments?.getParcelable<ObtaniaThemeColors>("THEME") ?: throw IllegalStateException("Give me a theme please")
        val setId = arguments?.getInt("OBTANIA_SET_ID") ?: throw IllegalStateException("Give me a Set")
        val position = arguments?.getInt("POSITION") ?: 0
        val setCount = arguments?.getInt("SET_EDITION_COUNT") ?: 0
        // The stored ordinal is mapped back to a product type, and an ordinal with no matching
        // type also throws.
        val productType = Enums.ObtaniaProductType.getProductTypeByOrdinal(arguments?.getInt("PRODUCT_TYPE") ?: throw IllegalStateException("Give me a product Type")) ?: throw IllegalStateException("Give me a product Type")

        albumsAdapter =
            AlbumsListAdapter(
                theme = theme,
                countPlaceHolders = 9,
                productType = productType,
                onLongPress = {
                    when (it) {
                        is AlbumUI.AlbumObtania -> {
                            // An AlbumObtania uses its own id, while an AlbumShiny uses the
                            // obtaniaId it points to; any other AlbumUI kind is ignored.
                            WishlistCreatorActivity.startMe(context = requireContext(), obtaniaId = it.obtania.id)
                        }
                        is AlbumUI.AlbumShiny -> {
                            WishlistCreatorActivity.startMe(context = requireContext(), obtaniaId = it.shiny.obtaniaId)
                        }
                        else -> {}
                    }
                },
                onRankPressed = {
                    when (it) {
                        is AlbumUIStatistics.AlbumObtaniaListStatistics -> {
                            // Only obtania list statistics open the leaderboard, ranked by set
                            // value for the edition equal to this page's position; awards and set
                            // statistics do nothing.
                            AlbumLeaderboardActivity.startMe(
                                context = requireContext(),
                                setId = it.obtaniaSet.identifier,
                                edition = position,
                                rankCategory = RankCategory.SET_VALUE_EDITION
                            )
                        }

                        is AlbumUIStatistics.AlbumAwardsListStatistics, is AlbumUIStatistics.AlbumSetListStatistics -> Unit
                    }
                },
                onTouch = {
                    if (it is AlbumUI.AlbumObtania) {
                        // A obtania still pending placement is already owned, so the click shows a
                        // dialog instead of opening details.
                        if (it.obtania.isPendingPlacement) {
                            // The dialog has a single OK button that only dismisses it.
                            MaterialAlertDialogBuilder(requireContext())
                                .setView(R.layout.dialog_you_already_own)
                                .setPositiveButton(resources.getString(R.string.OK)) { dialog, which -> dialog.dismiss() }
                                .show()
                        } else if(it.obtania.countPrintsOwned > 0) {
                            // For an owned obtania, the most valuable print is opened. If there is
                            // no such print, the click does nothing.
                            it.obtania.mostValuableObtaniaPrint?.let { print ->
                                ItemDetailsActivity.startMeWithLauncher(context = requireContext(), activityLauncher = refreshContract, obtaniaId = it.obtania.id, printId = print.identifier, edition = print.edition)
                            }
                        } else {
                            // Choosing the edition for an unowned obtania: a set with one edition
                            // always opens edition 1. Page position 0 uses the obtania's own
                            // edition; any other position is used as the edition itself. For
                            // example, setCount 3 at position 2 opens edition 2.
                            ItemDetailsActivity.startMeWithLauncher(context = requireContext(), activityLauncher = refreshContract, obtaniaId = it.obtania.id, edition = if (setCount == 1) 1 else if(position == 0) it.obtania.edition else position)
                        }
                    } else if (it is AlbumUI.AlbumShiny) {
                        // A shiny with no print does nothing; otherwise the shiny is stored on its
                        // print before details open with the print's obtania id, identifier and
                        // edition.
                        val print = it.shiny.print ?: return@AlbumsListAdapter
                        print.shiny = it.shiny
                        ItemDetailsActivity.startMeWithLauncher(context = requireContext(), activityLauncher = refreshContract, obtaniaId = print.obtaniaId, printId = print.identifier, edition = print.edition)
                    }
                },
                onDonePlacing = {
                    viewModelParent.onDonePlacing()
                }
            )

        // Only an event whose contentIfNotHandled is non-null goes on to search the current list.
        viewModelParent.placeAlbumEvent.observe(viewLifecycleOwner) { placeAlbumEvent ->
            placeAlbumEvent.contentIfNotHandled ?: return@observe
            // Finds the first AlbumObtania flagged isPendingPlacement. If there is none, the list is
            // refreshed and the event is dropped instead of scrolling.
            val obtaniaBeingPlacedIndex = albumsAdapter.currentList.indexOfFirst { it is AlbumUI.AlbumObtania && it.obtania.isPendingPlacement }
            if(obtaniaBeingPlacedIndex == -1) {
                viewModelQuidds.onRefresh()
                ObtaniaLog.log("AlbumQuiddsFragmentSA", "Requested to place obtania, but no obtania was found.")
                return@observe
            }

            ObtaniaLog.log("AlbumQuiddsFragmentSA", "Placing obtania at $obtaniaBeingPlacedIndex.")
            // Scrolls the grid to the first obtania pending placement, running four times slower
            // than the default smooth scroll so the move is visible.
            binding.recyclerView.layoutManager?.startSmoothScroll(object : LinearSmoothScroller(requireContext()) {
                // Each scroll distance takes four times the default time; for example, a step the
                // default scroller covers in 100 ms takes 400 ms here.
                override fun calculateTimeForScrolling(dx: Int): Int {
                    return super.calculateTimeForScrolling(dx) * 4
                }
                // The obtania is added to the album only when the scroll stops, so the placement
                // shows at the item's final on-screen position.
                override fun onStop() {
                    viewModelQuidds.addQuiddsToAlbum()
                }
            }.apply {
                // targetPosition is set in apply before the scroller is handed to
                // startSmoothScroll, so the scroller knows where to stop.
                targetPosition = obtaniaBeingPlacedIndex
            })
        }

        // The cast assumes the layout already gives the RecyclerView a GridLayoutManager; its span
        // count is then fixed at 4 columns.
        binding.recyclerView.apply {
            adapter = albumsAdapter
            (layoutManager as GridLayoutManager).apply {
                spanCount = 4
                spanSizeLookup =
                    object : GridLayoutManager.SpanSizeLookup() {
                        // Each item takes its own spanSize; for example, an item with spanSize 4
                        // fills a whole row and one with 1 takes a quarter. Positions past
                        // currentList, and null entries, take 1 column.
                        override fun getSpanSize(position: Int) =
                            if (position < albumsAdapter.currentList.size) {
                                val curr = albumsAdapter.currentList[position]
                                curr?.spanSize ?: 1
                            } else {
                                1
                            }
                    }
            }
        }

        // A null list is passed on as null, which clears a ListAdapter; otherwise a new list copy
        // is submitted, so the adapter diffs against a separate instance.
        viewModelQuidds.albumResults.observe(viewLifecycleOwner) { albums ->
            albumsAdapter.submitList(albums?.toMutableList())
            // Reset on every update, so inserted, moved or changed items appear without animation.
            binding.recyclerView.itemAnimator = null
        }

        // This is needed to listen and refresh the obtania on a valid purchase
        billingViewModel.currentPurchaseFlowStatusSingleEventLiveData.observe(viewLifecycleOwner) {
            // A null event, flow or status stops here, and any status other than
            // PURCHASE_SUCCESSFUL is ignored.
            val purchaseStatus = it?.purchaseFlow?.purchaseStatus ?: return@observe
            if (purchaseStatus == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL) {
                viewModelQuidds.onRefresh()
            }
        }
    }

    companion object
}
