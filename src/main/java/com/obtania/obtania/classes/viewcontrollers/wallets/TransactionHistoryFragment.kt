/*
 * Shows a wallet's transaction history as a toolbar above one recycler view, whose ConcatAdapter
 * stacks a Summary header, the wallet stat rows, an All Transactions header and the paged ledger
 * list. The view model supplies the rows and the loading state through LiveData observed with the
 * view lifecycle. Tapping a bundle purchase asks the view model to load its results, and the
 * progress bar stays up until the loaded event opens the bundle viewer or an error dialog. Tapping
 * a pending withdrawal leaves this screen and starts the withdraw activity.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer.ObtaniaViewerHelper
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.wallets.withdraw.WalletWithdrawActivity
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.ToolbarLinearRecyclerViewBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.hasShiny
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration

class TransactionHistoryFragment :
    ObtaniaBaseFragment() {
    private val transactionHistoryViewModel: TransactionHistoryViewModel by viewModels()

    private lateinit var binding: ToolbarLinearRecyclerViewBinding
    /**
     * Both adapters are assigned before the observers are registered, so an observer callback
     * never reaches an unassigned adapter.
     */
    private lateinit var walletOptionsAdapter: WalletOptionsAdapter
    private lateinit var transactionHistoryAdapter: TransactionHistoryAdapter

    @LayoutRes
    override fun getLayoutForFragment() = R.layout.toolbar_linear_recycler_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ToolbarLinearRecyclerViewBinding.bind(view)

        // Wallet option rows are not clickable here
        walletOptionsAdapter = WalletOptionsAdapter {
        }

        // Only bundle purchases and pending withdrawals react to taps, and only when their
        // matching object is non-null; every other ledger type is ignored.
        transactionHistoryAdapter = TransactionHistoryAdapter { userInteraction ->
            if (userInteraction.ledgerType == Enums.CashLedgerType.BundlePurchase) {
                userInteraction.obtaniaBundlePurchase?.let { purchase ->
                    binding.progressBar.visibility = View.VISIBLE
                    transactionHistoryViewModel.loadBundlePurchaseResults(purchase.identifier)
                }
            } else if (userInteraction.ledgerType == Enums.CashLedgerType.WithdrawalPending) {
                userInteraction.pendingWithdrawal?.let { pendingWithdrawal ->
                    parentFragmentManager.popBackStack()

                    WalletWithdrawActivity.startMeForResult(
                        this,
                        pendingWithdrawal
                    )
                }
            }
        }

        binding.materialToolbar.apply {
            title = R.string.transaction_history.asString(requireContext())
            setNavigationOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }

        binding.recyclerView.apply {
            // With view types not isolated, the sub-adapters share one view type space, so their
            // view type ids must not clash across adapters.
            val concatConfig =
                ConcatAdapter.Config.Builder()
                    .setIsolateViewTypes(false)
                    .build()

            adapter = ConcatAdapter(
                concatConfig,
                TransactionHeaderAdapter(TransactionHeaderTitle(R.string.Summary)),
                walletOptionsAdapter,
                TransactionHeaderAdapter(TransactionHeaderTitle(R.string.All_Transactions)),
                transactionHistoryAdapter
            )

            val dividerDecoration =
                DividerDecoration(
                    context = this.context,
                    leftPadding = this.context.resources.getDimensionPixelSize(R.dimen.divider_extra_left_margin)
                )
            // Only rows of this view type get the inset divider, so other row types get no divider
            // from this decoration.
            dividerDecoration.addViewTypeApplicable(R.layout.item_row_cash_user_activity)
            addItemDecoration(dividerDecoration)
        }

        transactionHistoryViewModel.apply {
            // Any state other than LOADING hides the progress bar, including error states.
            refreshState.observe(viewLifecycleOwner) { value ->
                if (value == NetworkState.LOADING) {
                    binding.progressBar.visibility = View.VISIBLE
                } else {
                    binding.progressBar.visibility = View.GONE
                }
            }

            pagedList.observe(viewLifecycleOwner) { items ->
                transactionHistoryAdapter.submitList(items)
            }

            onBundleLoadedEventLiveData.observe(viewLifecycleOwner) { results ->
                val result = results.contentIfNotHandled

                // A null result, whatever the cause, shows the network error dialog instead of the
                // viewer.
                if (result != null) {
                    ObtaniaViewerHelper.startBundlePurchaseViewer(
                        AppPrefs.getLocalUserId(),
                        result.obtaniaPrints,
                        result.obtaniaPrints.hasShiny(),
                        result.bundle
                    )
                } else {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.Network_Error)
                        .setMessage(R.string.Failed_to_retrieve_your_previous_purchase)
                        .setPositiveButton(resources.getString(R.string.OK)) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
                }

                // Runs after either branch, which ends the progress shown when the purchase row
                // was tapped.
                binding.progressBar.visibility = View.GONE
            }

            // These stat rows fill the section under the Summary header.
            statsRows.observe(viewLifecycleOwner) { items ->
                walletOptionsAdapter.submitList(items)
            }
        }
    }

    companion object
}
