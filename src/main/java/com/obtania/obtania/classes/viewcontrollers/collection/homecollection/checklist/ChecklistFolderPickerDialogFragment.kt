/*
 * Bottom sheet for choosing a checklist folder. It shares ChecklistViewModel with its parent
 * fragment and shows that model's folderData in a list. When a folder row is touched, it passes
 * the folder's ordinal to setFolder and closes itself. The adapter is created before the observer
 * is registered, so every list the observer delivers has an adapter to receive it. The observer is
 * bound to the view's lifecycle.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.databinding.BottomSheetWithTitleBinding
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels

class ChecklistFolderPickerDialogFragment : BottomSheetDialogFragment() {

    private val viewModel by parentFragmentViewModels<ChecklistViewModel>()
    private lateinit var checklistFolderAdapter: ChecklistFolderAdapter
    private lateinit var binding: BottomSheetWithTitleBinding

    companion object {
        fun newInstance(): ChecklistFolderPickerDialogFragment {
            return ChecklistFolderPickerDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        checklistFolderAdapter = ChecklistFolderAdapter  { checklistFolderData ->
            viewModel.setFolder(checklistFolderData.folder.ordinal)
            dismiss()
        }

        binding = BottomSheetWithTitleBinding.inflate(inflater, container, false)
        binding.recyclerView.adapter = checklistFolderAdapter
        viewModel.folderData.observe(viewLifecycleOwner, {
            checklistFolderAdapter.submitList(it)
        })

        return binding.root
    }
}
