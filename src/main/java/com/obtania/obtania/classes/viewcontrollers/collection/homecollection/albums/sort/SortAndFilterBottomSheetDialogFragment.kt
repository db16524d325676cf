/*
 * Inflates the shared sheet layout through view binding and puts the subclass's adapter on its
 * list. The binding exists only from onCreateView to onDestroyView; reading binding outside that
 * span throws.
 */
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
 * The sort and filter sheet; a subclass sets sortAndFilterAdapter before calling onViewCreated,
 * which puts it on the list, then fills the title and the reset and done buttons.
 */
abstract class SortAndFilterBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Reading it before a subclass assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var sortAndFilterAdapter: SortAndFilterAdapter

    private var _binding: SortAndFilterBottomSheetBinding? = null
    protected val binding: SortAndFilterBottomSheetBinding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SortAndFilterBottomSheetBinding.bind(inflater.inflate(R.layout.sort_and_filter_bottom_sheet, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A layout manager set in the layout is kept; otherwise the list gets a vertical
        // LinearLayoutManager.
        if (binding.recyclerView.layoutManager == null) binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = sortAndFilterAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no old views while it is without a view.
        _binding = null
    }
}
