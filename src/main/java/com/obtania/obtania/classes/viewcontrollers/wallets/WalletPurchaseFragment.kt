/*
 * Shows the add-funds screen, where the user picks a cash product from a list and starts a
 * purchase. The fragment-scoped WalletPurchaseViewModel supplies the list, the loading and error
 * state, and the cash statistics used for the disclaimer text. Selecting an item and pressing the
 * purchase button are both passed back to that view model. The purchase outcome comes from a
 * billing view model shared through the application, and a successful purchase triggers a cash
 * refresh.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.SpaceDecoration
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.applyUrlSpanAnnotation
import com.obtania.obtania.core.extensions.asCharacterSequence
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.databinding.WalletPurchaseFragmentBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.ui.extensions.gone

class WalletPurchaseFragment : ObtaniaBaseFragment() {
    private lateinit var binding: WalletPurchaseFragmentBinding

    /**
     * Obtained through applicationViewModels with the application instance, while the view model
     * below uses the fragment's own viewModels() scope.
     */
    private val billingViewModel: BillingViewModel by applicationViewModels(ObtaniaApplication.getStaticContext() as ObtaniaApplication)

    private val walletPurchaseViewModel: WalletPurchaseViewModel by viewModels()
    private lateinit var walletPurchaseAdapter: WalletPurchaseItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WalletPurchaseFragmentBinding.bind(view)

        // Item taps are not handled in the list itself; each selected product is forwarded to the
        // view model.
        walletPurchaseAdapter = WalletPurchaseItemAdapter { walletPurchaseViewModel.onItemSelected(it) }

        with(binding.materialToolbar) {
            title = R.string.add_funds.asString(requireContext())
            setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        }

        with(binding.recyclerView) {
            adapter = walletPurchaseAdapter
            addItemDecoration(SpaceDecoration(0, 0, 8f.dpToPxInt(), 0))
        }

        // submitList compares the new list with the current one through the adapter's item
        // callback, so only changed rows are rebound.
        walletPurchaseViewModel.uiData.observe(viewLifecycleOwner) {
            walletPurchaseAdapter.submitList(it)
        }

        walletPurchaseViewModel.uiState.observe(viewLifecycleOwner) {
            // The spinner is visible only for LOADING and hides for every other state.
            binding.progressBar.isVisible = it == STATE.LOADING

            // Only ERROR changes the layout. The success group hidden here stays hidden for every
            // later state until the view is created again.
            when (it) {
                STATE.ERROR -> {
                    binding.successGroup.gone()
                    binding.descriptionTextView.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(requireContext())
                }
                else -> {
                    // Nothing
                }
            }
        }

        // A missing stats object still produces the full text, with the withdrawal day limit shown
        // as 0.
        walletPurchaseViewModel.cashStatistics.observe(viewLifecycleOwner) { stats ->
            val withdrawalLimit = stats?.withdrawalAccountAgeDayLimit ?: 0L

            // Only an explicit true picks the free-deposit sentence; false or a missing flag falls
            // through to the fee sentence.
            val depositWarning = if (stats?.areDepositsFree == true) {
                R.string.deposits_are_free_for_a_limited_time.asString(requireContext())
            } else {
                R.string.Each_deposit_incurs_fee.asString(
                    requireContext(),
                    stats?.depositFeePercent ?: ""
                )
            }

            // Builds three paragraphs separated by blank lines: the deposit sentence, the
            // withdrawal day limit, then the monthly-withdrawal sentence. The help-link annotation
            // is then applied over the whole built text.
            binding.disclaimerTextView.text =
                SpannableStringBuilder()
                    .append(depositWarning)
                    .append("\n\n")
                    .append(
                        R.string.Deposits_are_ineligible_for_withdrawals_x.asString(
                            requireContext(),
                            withdrawalLimit
                        )
                    )
                    .append("\n\n")
                    .append(
                        R.string.if_certain_conditions_are_met_you_can_withdraw_funds_monthly.asCharacterSequence(requireContext())
                    )
                    .applyUrlSpanAnnotation(
                        requireContext(),
                        R.string.obtania_link_cash_account_help_intercom
                    )
            // Without LinkMovementMethod the URL spans would be drawn but would not respond to
            // taps.
            binding.disclaimerTextView.movementMethod = LinkMovementMethod.getInstance()
        }

        binding.purchaseButton.setOnClickListener {
            walletPurchaseViewModel.onPurchasePressed()
        }

        billingViewModel.currentPurchaseFlowStatusSingleEventLiveData.observe(viewLifecycleOwner) {
            when (it?.purchaseFlow?.purchaseStatus) {
                // This observer ignores every other status, including a null event or flow.
                Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL -> walletPurchaseViewModel.refreshCash(this)
                else -> {
                    // nothing
                }
            }
        }
    }

    override fun getLayoutForFragment(): Int = R.layout.wallet_purchase_fragment

    companion object {
        fun newInstance() = WalletPurchaseFragment()
    }
}
