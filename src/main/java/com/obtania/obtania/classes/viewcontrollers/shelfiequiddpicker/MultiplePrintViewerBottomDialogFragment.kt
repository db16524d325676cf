/*
 * Shows a bottom sheet listing the prints whose ids startWithObtaniaPrints stores in the
 * arguments. Two instances of the same view model class are used. The one scoped to this sheet
 * supplies the list and the header print. The parent fragment's instance receives the tapped
 * print. The sheet must therefore be shown as a child of the viewer fragment:
 * requireParentFragment throws otherwise, at the first tap, when the lazy viewerViewModel is first
 * read.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.DialogFragmentBottomObtaniaPrintPickerBinding
import com.obtania.obtania.ui.extensions.loadObtaniaImage

/**
 * Lists the prints of one obtania in a viewer. Tapping a print asks the viewer (the parent
 * fragment, through its own MultiplePrintViewerViewModel) to show it, and closes the sheet.
 */
class MultiplePrintViewerBottomDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and only read from onViewCreated on.
     */
    private lateinit var binding: DialogFragmentBottomObtaniaPrintPickerBinding

    // Reads the print ids from this sheet's arguments ("PRINTS_IDS").
    private val viewModel: MultiplePrintViewerViewModel by viewModels()

    // The viewer's instance, which it observes for the requested print.
    private val viewerViewModel: MultiplePrintViewerViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentBottomObtaniaPrintPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The position argument is ignored; the print itself goes to updatePosition. The sheet is
        // dismissed after the update, which lives in the parent's instance and so outlives the
        // sheet.
        val adapter = MultiplePrintsAdapter { print, _ ->
            viewerViewModel.updatePosition(print)
            dismiss()
        }
        binding.recyclerView.adapter = adapter
        binding.headerSection.textView.text = R.string.Prints.asString(requireContext())

        // Both observers are bound to the view lifecycle, so they stop when the sheet's view is
        // destroyed.
        viewModel.prints.observe(viewLifecycleOwner) { prints -> adapter.submitList(prints) }
        // The prints are of one obtania, so the first one names the header.
        viewModel.mostValuablePrint.observe(viewLifecycleOwner) { print ->
            val obtania = print?.obtania ?: return@observe
            binding.headerSection.imageView.loadObtaniaImage(obtania)
            binding.headerSection.obtaniaNameTextview.text = obtania.title
        }
    }

    companion object {
        /**
         * The ids go into the arguments rather than a constructor because fragment arguments are
         * restored when the fragment is recreated.
         */
        fun startWithObtaniaPrints(obtaniaPrintIds: LongArray) = MultiplePrintViewerBottomDialogFragment().apply {
            arguments = bundleOf("PRINTS_IDS" to obtaniaPrintIds)
        }
    }
}
