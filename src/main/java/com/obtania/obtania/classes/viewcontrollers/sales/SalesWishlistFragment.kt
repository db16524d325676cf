/*
 * Shows a paged wishlist in a recycler view with a loading spinner, driven by
 * SalesWishlistViewModel. onCreateView inflates the binding, and onViewCreated then builds the
 * adapter, attaches it and observes the view model's paged list and refresh state for the lifetime
 * of the view.
 */
package com.obtania.obtania.classes.viewcontrollers.sales

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.obtania.obtania.classes.components.autoCleaned
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishlistPagedAdapter
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.databinding.LoadingRecyclerViewBinding
import com.obtania.obtania.ui.extensions.setShowIf

class SalesWishlistFragment: Fragment() {

    private val salesWishlistViewModel: SalesWishlistViewModel by viewModels()

    private var binding: LoadingRecyclerViewBinding by autoCleaned()
    private var pagedAdapter: WishlistPagedAdapter by autoCleaned()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = LoadingRecyclerViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagedAdapter = WishlistPagedAdapter(onItemClicked = {

        })

        binding.recyclerView.adapter = pagedAdapter

        // Eight density-independent pixels converted to whole pixels, used as the spacing between
        // rows and above the first row.
        val divider =  8f.dpToPxInt()

        val divDecoration = requireContext().dividerBuilder()
            .size(divider)
            .showFirstDivider()
            .asSpace()
            .build()

        salesWishlistViewModel.list.observe(viewLifecycleOwner, {
            // The commit callback runs after each submitted list has been applied, so the spacing
            // decoration is added only once the list has been applied.
            pagedAdapter.submitList(it) {
                divDecoration.addTo(binding.recyclerView)
            }
        })

        // The spinner is visible only while the refresh state equals LOADING; any other state
        // hides it.
        salesWishlistViewModel.refreshState.observe(viewLifecycleOwner, { networkState ->
            binding.loadingProgressBar.setShowIf(networkState == NetworkState.LOADING)
        })
    }


    companion object {
        /**
         * Copies every entry of the given bundle into the fragment arguments; the view model reads
         * a Long under "CURRENT_PRINT" from its SavedStateHandle, so the bundle must carry it or
         * creating the view model throws.
         */
        fun newInstance(selectedBundle: Bundle): SalesWishlistFragment {
            return SalesWishlistFragment().apply {
                arguments = Bundle().apply {
                    putAll(selectedBundle)
                }
            }
        }
    }
}
