/*
 * A dialog fragment whose layout comes from view binding and whose two buttons either send the
 * user to CoinActivity or simply close.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.offerdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.obtania.obtania.classes.viewcontrollers.users.coins.CoinActivity
import com.obtania.obtania.databinding.NotEnoughCoinsDialogBinding

/**
 * Shown when a purchase needs more coins than the user has: accepting opens the coin store on a
 * cleared back stack, declining just closes the dialog.
 */
class NotEnoughCoinsDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        NotEnoughCoinsDialogBinding.inflate(inflater, container, false).apply {
            acceptMaterialButton.setOnClickListener {
                // requireContext is safe in the click handler because the buttons only exist while
                // the fragment's view is attached. The true argument is passed as is to
                // CoinActivity.StartMe.
                CoinActivity.StartMe(requireContext(), true)
                dismiss()
            }
            declineMaterialButton.setOnClickListener { dismiss() }
        }.root
}
