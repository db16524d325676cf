package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.databinding.SortAndFilterBottomSheetBinding

/**
 * Base of the sort and filter sheets: inflates the sheet and puts the adapter, which subclasses
 * assign before calling super.onViewCreated, on its list.
 */
abstract class SortAndFilterBottomSheetDialogFragment : BottomSheetDialogFragment() {
    protected lateinit var binding: SortAndFilterBottomSheetBinding
    protected lateinit var sortAndFilterAdapter: SortAndFilterAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SortAndFilterBottomSheetBinding.bind(inflater.inflate(R.layout.sort_and_filter_bottom_sheet, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = sortAndFilterAdapter
    }
}
