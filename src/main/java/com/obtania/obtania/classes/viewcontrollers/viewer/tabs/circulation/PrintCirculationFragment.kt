/*
 * Builds the circulation tab. newInstance copies the tab extras into the arguments. onViewCreated
 * creates the adapter, passes each viewer state from the parent's ItemDetailsViewModel into this
 * tab's view model through updateUI, drives the progress bar from isRefreshing and submits each
 * paged list. A tap on a print row opens ItemDetailsActivity for that print.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.circulation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsViewModel
import com.obtania.obtania.databinding.LoadingRecyclerViewBinding
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels

/**
 * The circulation tab: the prints of the viewed Obtania, in pages. The Obtania comes from the
 * parent fragment's viewer state; tapping a print opens its details.
 */
class PrintCirculationFragment : Fragment() {
    companion object {
        fun newInstance(extras: Bundle): PrintCirculationFragment {
            return PrintCirculationFragment().apply {
                // Copies into a new Bundle because the pager passes one extras bundle to every
                // tab; a later change to it does not alter these arguments.
                arguments = Bundle().apply { putAll(extras) }
            }
        }
    }

    private lateinit var binding: LoadingRecyclerViewBinding
    private lateinit var adapter: PrintCirculationAdapter
    private val viewModel: PrintCirculationViewModel by viewModels()
    private val parentViewModel: ItemDetailsViewModel by parentFragmentViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoadingRecyclerViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = PrintCirculationAdapter { item ->
            if (item is PrintCirculationUI.PrintRow) {
                ItemDetailsActivity.startMe(requireContext(), item.obtania.identifier, item.print.identifier, item.print.edition)
            }
        }
        binding.recyclerView.adapter = adapter

        // Every new viewer state is handed on, not only the first.
        parentViewModel.printViewerUI.observe(viewLifecycleOwner) {
            viewModel.updateUI(it)
        }
        // Any state other than LOADING hides the bar, including errors.
        viewModel.isRefreshing.observe(viewLifecycleOwner) { state ->
            if (state == NetworkState.LOADING) {
                binding.loadingProgressBar.show()
            } else {
                binding.loadingProgressBar.hide()
            }
        }
        viewModel.list.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }
}
