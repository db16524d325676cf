/*
 * Shows a bottom sheet that sends one NFT, given by an address and a token, to one of two
 * marketplace web pages. startMe puts both strings into the fragment arguments and shows the
 * sheet. onViewCreated reads them back and makes each button open the matching UrlHelper URL and
 * then dismiss. Because the values live in the arguments, they are still there when the fragment
 * is recreated.
 */
package com.obtania.obtania.classes.viewcontrollers.nft

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.core.managers.IntentManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.DialogFragmentNftSellBinding

class NftSellChoiceBottomDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogFragmentNftSellBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogFragmentNftSellBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If either argument is missing, this throws IllegalStateException, so the fragment has to
        // be created through startMe.
        val address = requireArguments().getString(ADDRESS_ARGS) ?: throw IllegalStateException()
        val token = requireArguments().getString(TOKEN_ARGS) ?: throw IllegalStateException()
        binding.openSeaButton.setOnClickListener {
            IntentManager.launchWebUrl(requireContext(), UrlHelper.getOpenseaAssetUrl(address, token))
            dismiss()
        }
        binding.rareableButton.setOnClickListener {
            IntentManager.launchWebUrl(requireContext(), UrlHelper.getRaribleTokenUrl(address, token))
            dismiss()
        }
    }

    companion object {
        private const val ADDRESS_ARGS = "ADDRESS"
        private const val TOKEN_ARGS = "TOKEN"
        fun startMe(fragmentManager: FragmentManager, address: String, token: String): NftSellChoiceBottomDialogFragment {
            val fragment = NftSellChoiceBottomDialogFragment()
            val bundle = Bundle()
            bundle.putString(ADDRESS_ARGS, address)
            bundle.putString(TOKEN_ARGS, token)
            fragment.arguments = bundle
            // Commits the fragment under the tag "NftBtmDialogFrag" and returns it to the caller.
            fragment.show(fragmentManager, "NftBtmDialogFrag")
            return fragment
        }
    }

}
