/*
 * Hosts a recycler of info rows whose content follows the parent's viewer state. Data flows from
 * parentViewModel.printViewerUI into viewModel.updateUI, then out through viewModel.infoRows into
 * the adapter. Row taps come back through the adapter's callback and open ChannelActivity.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.obtania.obtania.classes.viewcontrollers.channel.ChannelActivity
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsViewModel
import com.obtania.obtania.databinding.LoadingRecyclerViewBinding
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels

/**
 * The info tab: one row per fact about the viewed print, listing or Obtania, rebuilt whenever the
 * parent fragment's viewer state changes. The brand and publisher rows open their channel.
 */
class ItemDetailsInfoFragment : Fragment() {
    companion object {
        fun newInstance(extras: Bundle): ItemDetailsInfoFragment {
            return ItemDetailsInfoFragment().apply {
                // putAll copies the caller's entries into a fresh Bundle, so later changes to
                // extras do not alter this fragment's arguments.
                arguments = Bundle().apply { putAll(extras) }
            }
        }
    }

    /**
     * Set in onCreateView; touching it before then throws.
     */
    private lateinit var binding: LoadingRecyclerViewBinding
    private lateinit var adapter: PrintInfoRowsAdapter
    private val viewModel: ItemDetailsInfoViewModel by viewModels()
    private val parentViewModel: ItemDetailsViewModel by parentFragmentViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoadingRecyclerViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner in the shared layout is hidden at once; rows appear when infoRows emits.
        binding.loadingProgressBar.hide()
        // Only brand and publisher rows navigate. Any other row, or one whose channel is null,
        // ignores the tap.
        adapter = PrintInfoRowsAdapter { row ->
            val channel = when (row) {
                is PrintInfoRows.BrandName -> row.channel
                is PrintInfoRows.Publisher -> row.channel
                else -> null
            }
            channel?.let { ChannelActivity.StartMe(requireContext(), it.identifier) }
        }
        binding.recyclerView.adapter = adapter

        // Bound to viewLifecycleOwner, so observers end with the view and do not pile up when the
        // view is recreated.
        parentViewModel.printViewerUI.observe(viewLifecycleOwner) {
            viewModel.updateUI(it)
        }
        // submitList diffs against the current list with PrintInfoRows.DIFFER and updates only the
        // rows that changed.
        viewModel.infoRows.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }
}
