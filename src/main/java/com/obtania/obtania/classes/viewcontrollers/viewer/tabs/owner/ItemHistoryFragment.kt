/*
 * Hosts the owner-history list. The view model loads the history for the print id found in the
 * fragment arguments. Its loading flag drives a progress bar, and its item list feeds the adapter.
 * Tapping an owner row opens that user's profile.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.owner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.databinding.LoadingRecyclerViewBinding
import com.obtania.obtania.ui.extensions.setShowIf

/**
 * A [Fragment] that has a recycler view with a simple header row and information on each historical
 * owner of this print.
 */
class ItemHistoryFragment : Fragment() {
    private lateinit var binding: LoadingRecyclerViewBinding
    private val viewModel by viewModels<ItemHistoryViewModel>()
    private lateinit var adapter: ItemHistoryAdapter


    companion object {
        /**
         * Extras are copied into a fresh Bundle. The view model's SavedStateHandle reads print_id
         * from these arguments and throws on creation if it is absent.
         */
        fun newInstance(extras: Bundle): ItemHistoryFragment {
            return ItemHistoryFragment().apply {
                arguments = Bundle().apply { putAll(extras) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        binding = LoadingRecyclerViewBinding.inflate(layoutInflater, group, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only PrintOwnerRow taps act, opening the profile for the row's userIdTo; header and
        // message rows do nothing.
        adapter = ItemHistoryAdapter {
            if (it is PrintOwnerUI.PrintOwnerRow) {
                RemoteUserProfileActivity.StartMe(
                    requireContext(),
                    BaseProfileFragment.getLaunchBundle(it.printHistory.userIdTo)
                )
            }
        }
        binding.recyclerView.adapter = adapter
        // Observers are tied to viewLifecycleOwner, so they stop with the view. isLoading starts
        // true, so the bar shows until the load finishes.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.loadingProgressBar.setShowIf(it)
        }
        viewModel.list.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }
}
