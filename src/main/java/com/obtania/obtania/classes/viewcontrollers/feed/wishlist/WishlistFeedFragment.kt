/*
 * Shows a paged wishlist feed in a recycler view. Tapping a wish opens a bottom-sheet menu, and
 * swiping a row deletes it. The fragment hands user actions to WishlistFeedFragmentViewModel
 * (refresh, update, delete, re-create) and observes its refresh state, paged list and deletion
 * events. A launcher registered in onCreate opens WishlistCreatorActivity, and any wish that comes
 * back goes to the view model. Each deletion shows a snackbar whose undo re-creates the wish at
 * its recorded position.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.wishlist

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.google.android.material.snackbar.Snackbar
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.WishlistContract
import com.obtania.obtania.classes.components.autoCleaned
import com.obtania.obtania.classes.ext.asObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.WishFilter
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SwipeData
import com.obtania.obtania.classes.viewcontrollers.dialogs.BottomSheetMenuDialog
import com.obtania.obtania.classes.viewcontrollers.listing.ListingBottomSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.wishlist.WishlistCreatorActivity
import com.obtania.obtania.classes.viewcontrollers.wishlist.WishlistItemTouchHelperCallback
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.databinding.LinearRecyclerViewBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.ChecklistItem

class WishlistFeedFragment: ObtaniaBaseRefreshFragment() {

    private val viewModel by viewModels<WishlistFeedFragmentViewModel>()
    private var binding by autoCleaned<LinearRecyclerViewBinding>()
    private var pagedAdapter by autoCleaned<WishlistPagedAdapter>()
    /**
     * Set in onCreate, so it exists before any menu tap in onViewCreated can use it to start
     * WishlistCreatorActivity.
     */
    lateinit var activityLauncher: ActivityResultLauncher<Intent>

    override fun getScreenTitle(): String = R.string.Wishlist.asString()

    override fun getLayoutForFragment(): Int = R.layout.linear_recycler_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration happens in onCreate, before the fragment starts; a result with a null
        // wishlist is ignored.
        activityLauncher = registerForActivityResult(WishlistContract()) { result ->
            result?.wishlist?.let {
                viewModel.updateWish(it)
            }
        }
    }

    /**
     * Only asks the view model to reload; the spinner is driven by the refreshState observer in
     * onViewCreated.
     */
    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LinearRecyclerViewBinding.bind(view)

        pagedAdapter = WishlistPagedAdapter { wish ->
            val options = buildList {
                if ((wish.countOfWishMatches ?: 0) > 0) this.add(R.string.view_match)
                if (wish.completedAt != null) this.add(R.string.Add_Wish)
                else this.add(R.string.edit_wish)
                this.add(R.string.delete_wish)
            }.toIntArray()

            BottomSheetMenuDialog(requireContext()).apply {
                // The string resource ids double as option identifiers, so the when below
                // dispatches on the same ids added to the list.
                setItems(options) { titleId ->
                    when (titleId) {
                        R.string.Add_Wish -> {
                            // A completed wish passes only obtaniaId and no existing wish, so the
                            // creator is not given this wish to edit.
                            WishlistCreatorActivity.startMeWithLauncher(
                                context = requireContext(),
                                activityLauncher = activityLauncher,
                                obtaniaId = wish.obtaniaId
                            )
                        }

                        R.string.edit_wish -> {
                            // Passing the wish lets the creator edit it; the edited result returns
                            // through activityLauncher to viewModel.updateWish.
                            WishlistCreatorActivity.startMeWithLauncher(
                                context = requireContext(),
                                activityLauncher = activityLauncher,
                                obtaniaId = wish.obtaniaId,
                                wishlist = wish
                            )
                        }

                        R.string.view_match -> {
                            // Nothing opens when the wish has no obtania attached.
                            wish.obtania?.run {
                                // The sort and filter options limit the listing sheet to Available
                                // listings and to a single WishFilter built from this wish's id
                                // and title.
                                ListingBottomSheetDialogFragment.newInstance(
                                    obtaniaID = identifier,
                                    obtaniaEdition = -1,
                                    obtaniaTitle = title,
                                    currentPrint = -1L,
                                    obtania = this,
                                    currentSortAndFilterFields = CurrentSortAndFilterOptions(
                                        availabilityType = Enums.AvailabilityType.Available,
                                        wishFilter = setOf(
                                            WishFilter(
                                                id = wish.id,
                                                title = wish.obtania?.title ?: ""
                                            )
                                        )
                                    )
                                ).show(parentFragmentManager, "listingBttmShtDF")
                            }
                        }

                        else -> {
                            // Only delete_wish reaches this branch. The position is the first
                            // WishlistItem row with the same id; a null currentList gives 0, and
                            // no match gives -1 from indexOfFirst.
                            val position = pagedAdapter.currentList?.indexOfFirst { (it as? WishlistUI.WishlistItem)?.wish?.id == wish.id } ?: 0
                            viewModel.deleteItem(wish, position)
                        }
                    }
                }
            }.show()

        }.also { adapter ->
            val swipeData = SwipeData(
                backgroundColorRes = R.color.darkPurple,
                textColorRes = R.color.lightTextColor,
                textResId = R.string.delete_wish,
                textSizeDip = 16f,
                iconDrawableRes = R.drawable.ic_baseline_delete_24,
                swipeAction = ChecklistItem.ChecklistStatus.ARCHIVED
            )

            // The same SwipeData is used for both directions, so a swipe either way deletes. The
            // callback's position indexes the adapter's current list, and rows that are not
            // WishlistItem are ignored.
            val itemTouchHelper = WishlistItemTouchHelperCallback(
                context = requireContext(),
                swipeLeftData = swipeData,
                swipeRightData = swipeData
            ) { position, _ ->
                (adapter.currentList?.get(position) as? WishlistUI.WishlistItem)?.let { wishItem ->
                    viewModel.deleteItem(wishItem.wish, position)
                }
            }.let { ItemTouchHelper(it) }

            // The adapter is attached before the touch helper, so swipe positions refer to this
            // adapter's list.
            binding.recyclerView.adapter = adapter

            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        }

        // 8dp is converted to pixels and used as blank space between rows and before the first
        // row.
        val spacing = 8f.dpToPxInt()
        val spaceDecoration = requireContext().dividerBuilder()
            .size(spacing)
            .showFirstDivider()
            .asSpace()
            .build()

        // The host's refresh indicator shows only while the state is LOADING; any other state
        // hides it, and a missing activity is skipped.
        viewModel.refreshState.observe(viewLifecycleOwner) { networkState ->
            lifecycleActivity?.asObtaniaBaseRefreshActivity()?.setRefreshing(networkState == NetworkState.LOADING)
        }

        viewModel.list.observe(viewLifecycleOwner) { pagedList ->
            pagedAdapter.submitList(pagedList) {
                // The spacing decoration is added in the commit callback, after each submitted
                // paged list is applied.
                spaceDecoration.addTo(binding.recyclerView)
            }

        }

        // Only non-null contentIfNotHandled produces a snackbar, so an event whose content comes
        // back null shows nothing.
        viewModel.wishDeletedEvent.observe(viewLifecycleOwner) { deletedWishEvent ->
            deletedWishEvent.contentIfNotHandled?.let { wishAndPosition ->
                Snackbar.make(binding.root, R.string.wish_deleted, Snackbar.LENGTH_LONG)
                    .setAction(R.string.undo) {
                        // Undo re-creates the deleted wish at the position recorded when it was
                        // deleted.
                        viewModel.createWish(wishAndPosition.wish, wishAndPosition.position)
                    }.show()
            }
        }
    }
}
