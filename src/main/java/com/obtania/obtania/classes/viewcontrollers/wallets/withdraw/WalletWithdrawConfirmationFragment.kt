/*
 * Shows the final withdrawal screen. It observes the withdrawal held in the view model it shares
 * with its host activity through activityViewModels, fills the title and body from it, and its
 * done button closes the activity with RESULT_OK. Since the view model belongs to the activity,
 * this fragment displays whatever withdrawal the activity's other steps stored there.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.withdraw

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.FragmentWalletWithdrawConfirmationBinding

class WalletWithdrawConfirmationFragment : ObtaniaBaseFragment() {

    private val viewModel: WalletWithdrawActivityViewModel by activityViewModels()
    private lateinit var binding: FragmentWalletWithdrawConfirmationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWalletWithdrawConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result is set before finish so the fragment that called startMeForResult sees
        // RESULT_OK.
        binding.doneButton.setOnClickListener() {
            getActivity()?.setResult(Activity.RESULT_OK)
            getActivity()?.finish()
        }

        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so
        // the binding is never written after teardown.
        viewModel.walletWithdrawalLiveData.observe(viewLifecycleOwner, Observer {
            //if it has an id already, it means this is a edit instead of a new object
            if (it.id != null)
                binding.titleTextView.setText(R.string.withdrawal_request_edited)
            else
                binding.titleTextView.setText(R.string.withdrawal_request_submitted)

            // The two format arguments are the amount formatted as currency and the PayPal email,
            // in that order.
            binding.bodyTextView.text = R.string.your_request_to_withdraw.asString(
                requireContext(),
                it.withdrawalAmount.asFormattedCurrency(),
                it.paypalEmail
            )
        })

    }

    override fun getLayoutForFragment() = R.layout.fragment_wallet_withdraw_confirmation

    companion object
}
