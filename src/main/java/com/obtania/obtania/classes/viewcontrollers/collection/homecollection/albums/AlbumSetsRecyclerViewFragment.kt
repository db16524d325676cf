/*
 * Shows album entries from the fragment's own AlbumSetsViewPagerFragmentsViewModel in a
 * three-column paged grid. The sort and filter fields from AlbumSortAndFilterViewModel are passed
 * on to that view model, whose paged list feeds the adapter. Taps open a set list, item details or
 * a classification dialog, long presses open the wishlist creator, and rank presses open a
 * leaderboard for the channel. A result under request code 888 shows an undoable snackbar and
 * refreshes the list. Arguments are read and the adapter is built in onViewCreated, before the
 * observers that submit lists to it are attached.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank.AlbumLeaderboardActivity
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.AlbumSortAndFilterViewModel
import com.obtania.obtania.classes.viewcontrollers.dialogs.DialogHelper
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.wishlist.WishlistCreatorActivity
import com.obtania.obtania.databinding.GridRecyclerViewBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.ObtaniaThemeColors
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels

class AlbumSetsRecyclerViewFragment : Fragment() {
    private val viewModelSets by viewModels<AlbumSetsViewPagerFragmentsViewModel>()
    /**
     * Comes from parentFragmentViewModels; its sortAndFilterFields are forwarded to viewModelSets
     * in onViewCreated.
     */
    private val sortAndFilterViewModel: AlbumSortAndFilterViewModel by parentFragmentViewModels()

    /**
     * Set in onViewCreated; the span lookup and the paged-list observer both read it, so neither
     * may run before then.
     */
    private lateinit var albumsAdapter: AlbumsPagedAdapter

    private lateinit var binding: GridRecyclerViewBinding

    /**
     * Only request code 888 is handled here; any other code goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 888) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The id is expected under OBTANIA_SET_ID; when it is absent the -1 default makes
                // the method return without a snackbar or refresh.
                val setId = data.getIntExtra("OBTANIA_SET_ID", -1)

                if (setId == -1) {
                    return
                }
                // Undo re-adds the set by its id.
                val snackBar = Snackbar.make(binding.root, R.string.set_removed_from_albums, Snackbar.LENGTH_SHORT).setAction(R.string.undo) {
                    viewModelSets.addSetToAlbum(setId)
                }
                snackBar.show()
                // Refreshes right away, so the grid drops the removed set while the snackbar is
                // still showing.
                viewModelSets.refresh()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater with no container, so the root is returned
        // unattached.
        binding = GridRecyclerViewBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The throws fire only when there is no arguments bundle at all; with a bundle but no
        // CHANNEL_ID key, Bundle.getInt returns 0.
        val theme: ObtaniaThemeColors = arguments?.getParcelable<ObtaniaThemeColors>("THEME") ?: throw IllegalStateException("Give me a theme please")
        val channelId = arguments?.getInt("CHANNEL_ID") ?: throw IllegalStateException("Give me a channelId")
        albumsAdapter = AlbumsPagedAdapter(
            theme = theme,
            countPlaceHolders = 9,
            productType = Enums.ObtaniaProductType.Unknown,
            onTouch = { albumItem ->
                when (albumItem) {
                    is AlbumUI.AlbumSet -> {
                        AlbumSetObtaniaListActivity.startMe(requireContext(), this, albumItem.obtaniaSet)
                    }
                    is AlbumUI.AlbumShiny -> {
                        // A shiny with no print does nothing when tapped; otherwise the shiny is
                        // set on the print before the details screen opens.
                        albumItem.shiny.print?.let { print ->
                            print.shiny = albumItem.shiny
                            ItemDetailsActivity.startMe(requireContext(), print.obtaniaId, print.identifier, print.edition)
                        }
                    }
                    is AlbumUIFooter -> {
                        DialogHelper.showItemClassificationDialog(requireContext())
                    }
                    else -> {}
                }
            },
            onLongPress = { item ->
                when (item) {
                    is AlbumUI.AlbumObtania -> {
                        // Both long-press branches pass an obtania id, taken from the obtania or
                        // from the shiny.
                        WishlistCreatorActivity.startMe(requireContext(), item.obtania.id)
                    }
                    is AlbumUI.AlbumShiny -> {
                        WishlistCreatorActivity.startMe(requireContext(), item.shiny.obtaniaId)
                    }
                    else -> {
                    }
                }
            },
            onRankPressed = {
                when (it) {
                    is AlbumUIStatistics.AlbumAwardsListStatistics -> {
                        // Each statistics type picks a ranking category for the same channel id
                        // read from the arguments.
                        AlbumLeaderboardActivity.startMe(requireContext(), channelId = channelId, rankCategory = RankCategory.AWARD_SETS)
                    }
                    is AlbumUIStatistics.AlbumSetListStatistics -> {
                        AlbumLeaderboardActivity.startMe(requireContext(), channelId = channelId, rankCategory = RankCategory.SETS)
                    }
                    is AlbumUIStatistics.AlbumObtaniaListStatistics -> {
                        // The obtania list statistics open the same award sets ranking as the awards
                        // list statistics.
                        AlbumLeaderboardActivity.startMe(requireContext(), channelId = channelId, rankCategory = RankCategory.AWARD_SETS)
                    }
                }
            }
        ) {}
        binding.apply {
            recyclerView.adapter = albumsAdapter
            (recyclerView.layoutManager as GridLayoutManager).apply {
                spanCount = 3
                // Columns per row come from each item's spanSize: an item with spanSize 3 fills a
                // whole row, and one with 1 takes a third.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // A null list or a null entry takes one column.
                        return albumsAdapter.currentList?.get(position)?.spanSize ?: 1
                    }
                }
            }
        }

        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed;
        // each new sort or filter value goes to viewModelSets, whose albumPagedItems then reach
        // the adapter.
        sortAndFilterViewModel.sortAndFilterFields.observe(this.viewLifecycleOwner) {
            viewModelSets.setCurrentSortAndFilter(it)
        }
        viewModelSets.albumPagedItems.observe(this.viewLifecycleOwner) {
            albumsAdapter.submitList(it)
        }
    }

    companion object
}
