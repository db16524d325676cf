/*
 * Shows a sales list in a RecyclerView with a progress bar, fed by ObtaniaSalesViewModel.
 * onCreateView inflates the binding, and onViewCreated then builds the adapter and starts
 * observing, so the binding must exist before that. Header taps forward the header's current sort
 * to the view model, and seller or buyer taps open that user's remote profile. Refresh state and
 * list contents arrive as LiveData scoped to the view's lifecycle.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.seller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.databinding.LoadingRecyclerViewBinding

class ObtaniaSalesFragment : Fragment() {
    companion object {
        /**
         * The extras are copied into a fresh Bundle, so the caller's bundle object is not the one
         * stored as arguments.
         */
        fun newInstance(extras: Bundle): ObtaniaSalesFragment {
            val fragment = ObtaniaSalesFragment()
            val args = Bundle()
            args.putAll(extras)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * viewModels() scopes the view model to this fragment, so it outlives view recreation.
     */
    private val viewModel: ObtaniaSalesViewModel by viewModels()
    private lateinit var binding: LoadingRecyclerViewBinding
    private lateinit var adapter: ObtaniaSalesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoadingRecyclerViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built each time the view is created. Each callback receives the tapped
        // item and ignores items of the wrong row type.
        adapter = ObtaniaSalesAdapter(
            onDateTapped = {
                if (it is ObtaniaSalesUI.Header) {
                    viewModel.onDateTapped(it.currentSort)
                }
            },
            onEditionTapped = {
                if (it is ObtaniaSalesUI.Header) {
                    viewModel.onEditionTapped(it.currentSort)
                }
            },
            onPrintNumberTapped = {
                if (it is ObtaniaSalesUI.Header) {
                    viewModel.onPrintNumberTapped(it.currentSort)
                }
            },
            onPriceTapped = {
                if (it is ObtaniaSalesUI.Header) {
                    viewModel.onPriceTapped(it.currentSort)
                }
            },
            onSellerTapped = { uiItem ->
                if (uiItem is ObtaniaSalesUI.ListingRow) {
                    // Taps on posts without a user do nothing.
                    if (uiItem.basicPost.user != null) {
                        RemoteUserProfileActivity.StartMe(requireContext(), BaseProfileFragment.getLaunchBundle((uiItem.basicPost.user!!.identifier)))
                    }
                }
            },
            onBuyerTapped = { uiItem ->
                if (uiItem is ObtaniaSalesUI.ListingRow) {
                    // The buyer is reached through an optional listing, so a missing listing or
                    // buyer leaves the tap with no effect.
                    if (uiItem.basicPost.listing?.buyer != null) {
                        RemoteUserProfileActivity.StartMe(requireContext(), BaseProfileFragment.getLaunchBundle((uiItem.basicPost.listing?.buyer!!.identifier)))
                    }
                }
            }
        )
        binding.recyclerView.adapter = adapter

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // binding is never touched after that.
        viewModel.isRefreshing.observe(viewLifecycleOwner) { refreshType ->
            if (refreshType == NetworkState.LOADING) {
                // Only the LOADING state shows the progress bar, and every other state hides it.
                binding.loadingProgressBar.show()
            } else {
                binding.loadingProgressBar.hide()
            }
        }

        // Each emitted list replaces the adapter's contents wholesale.
        viewModel.list.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
        }
    }
}
