/*
 * Shows a bottom sheet that lets the user burn one set in one of two ways: duplicates only, or all
 * prints. startMe creates the sheet, puts the set id in its arguments under "SET_ID" and shows it.
 * onViewCreated reads that id back, fills in the icon, title, info text and button label of both
 * rows, and wires up each button. A tap stores a BurnData holding the chosen BurnSelectionType
 * ordinal and the set id. It then opens the burn review sheet on the parent fragment manager once
 * this sheet is resumed, and after that dismisses this sheet.
 */
package com.obtania.obtania.classes.viewcontrollers.burning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.SetBurnChoiceBottomDialogFragmentBinding
import com.obtania.obtania.enums.Enums.BurnSelectionType
import com.obtania.obtania.models.realm.BurnData
import com.obtania.obtania.ui.extensions.storeBurnData
import kotlinx.coroutines.launch

class BurnSetChoiceBottomDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView, so it may only be read from onCreateView onward; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: SetBurnChoiceBottomDialogFragmentBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SetBurnChoiceBottomDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the sheet has no arguments, and getInt returns 0 if the key
        // is absent, so the sheet has to be created through startMe.
        val setId = requireArguments().getInt("SET_ID")

        binding.burnDupes.apply {
            this.rowIcon.setImageResource(R.drawable.ic_baseline_burn_24)
            this.rowTitle.text = R.string.burn_dupes_only.asString(requireContext())
            infoTextView.text = R.string.keep_your_lows.asString(requireContext())

            actionButton.text = R.string.Dupes.asString(requireContext())
            actionButton.setOnClickListener {
                // The launch runs on the fragment's lifecycle scope, which dismiss() ends: the sheet
                // closes only once the review is open (closed at once, the review opened only when
                // the Realm thread beat the removal).
                lifecycleScope.launch {
                    // Only the enum's ordinal is stored, so reordering BurnSelectionType would
                    // change what already stored values mean.
                    BurnData.storeBurnData(BurnData(burnSelectionTypeOrdinal = BurnSelectionType.DUPES.ordinal, setId = setId))
                    whenResumed { BurnReviewBottomDialogFragment.startMe(parentFragmentManager) }
                    dismiss()
                }
            }
        }

        binding.burnAll.apply {
            this.rowIcon.setImageResource(R.drawable.ic_burn_all)
            this.rowTitle.text = R.string.burn_all_prints.asString(requireContext())
            infoTextView.text = R.string.Removes_set_from_collection.asString(requireContext())

            actionButton.text = R.string.All.asString(requireContext())
            actionButton.setOnClickListener {
                // Follows the same store, open review, dismiss sequence as the duplicates button;
                // only the ALL ordinal differs.
                lifecycleScope.launch {
                    BurnData.storeBurnData(BurnData(burnSelectionTypeOrdinal = BurnSelectionType.ALL.ordinal, setId = setId))
                    whenResumed { BurnReviewBottomDialogFragment.startMe(parentFragmentManager) }
                    dismiss()
                }
            }
        }
    }

    companion object {
        fun startMe(fragmentManager: FragmentManager, setId: Int): BurnSetChoiceBottomDialogFragment {
            return BurnSetChoiceBottomDialogFragment().apply {
                arguments = bundleOf("SET_ID" to setId)
                // show runs after the arguments are assigned, so onViewCreated finds SET_ID.
                show(fragmentManager, "BurnSetChoiceBtmDialogFrag")
            }
        }
    }
}
