/*
 * Lists the format rows for whatever the parent screen is viewing. The parent's printViewerUI is
 * forwarded into this fragment's own view model, and that view model's list is submitted to the
 * adapter. Clicks on contract and transaction rows open address or transaction web pages.
 * Interoperability rows have separate OpenSea and Rarible buttons. Plain clicks on FormatData,
 * FormatInteroperability and FormatResRow rows do nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.format

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsViewModel
import com.obtania.obtania.core.managers.IntentManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.LoadingRecyclerViewBinding
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels

class PrintFormatFragment : Fragment() {
    companion object {
        fun newInstance(extras: Bundle): PrintFormatFragment {
            return PrintFormatFragment().also {
                // putAll copies the caller's entries into a new Bundle, so the fragment does not
                // hold the caller's Bundle object itself.
                it.arguments = Bundle().also { bundle ->
                    bundle.putAll(extras)
                }
            }
        }
    }

    private lateinit var adapter: PrintFormatAdapter
    private lateinit var binding: LoadingRecyclerViewBinding
    private val viewModel: PrintFormatViewModel by viewModels()
    private val parentViewModel: ItemDetailsViewModel by parentFragmentViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoadingRecyclerViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing in this fragment shows the bar again, so it stays hidden.
        binding.loadingProgressBar.hide() // always start off

        adapter = PrintFormatAdapter(
            onClick = {
                when (it) {
                    is PrintFormatUI.FormatContract -> IntentManager.launchWebUrl(requireContext(), UrlHelper.getEtherAddressUrl(address = it.address))
                    is PrintFormatUI.FormatTransaction -> IntentManager.launchWebUrl(requireContext(), UrlHelper.getEtherTransactionUrl(transaction = it.transaction))
                    is PrintFormatUI.FormatData,
                    is PrintFormatUI.FormatInteroperability,
                    is PrintFormatUI.FormatResRow -> {}
                }
            },
            onOpenSeaClicked = {
                if (it is PrintFormatUI.FormatInteroperability) {
                    IntentManager.launchWebUrl(requireContext(), UrlHelper.getOpenseaAssetUrl(address = it.address, tokenId = it.token))
                }
            },
            onRaribleClicked = {
                if (it is PrintFormatUI.FormatInteroperability) {
                    IntentManager.launchWebUrl(requireContext(), UrlHelper.getRaribleTokenUrl(address = it.address, tokenId = it.token))
                }
            }
        )

        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again when onViewCreated runs for a new view. Null viewer values are forwarded as
        // well.
        parentViewModel.printViewerUI.observe(viewLifecycleOwner, {
            viewModel.updateUI(printViewerUI = it)
        })
        binding.recyclerView.adapter = adapter
        // submitList diffs the new list against the one the adapter already holds.
        viewModel.list.observe(viewLifecycleOwner, {
            adapter.submitList(it)
        })
    }
}
