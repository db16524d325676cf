/*
 * Shows the list of wallet options and routes each tapped row to its next step. The view model's
 * screen LiveData feeds the adapter. The adapter's tap callback dispatches by row type to a
 * fragment swap inside the host activity, an age or verification dialog, or a standalone activity.
 * A result for request code 1338 with RESULT_OK calls refresh() on the view model, so the list can
 * pick up the changed wallet state. The toolbar title comes from the wallet type ordinal in the
 * arguments.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.kyc.CashAccountDialogFragment
import com.obtania.obtania.classes.viewcontrollers.settings.history.HistoryFragment
import com.obtania.obtania.classes.viewcontrollers.settings.history.StandaloneHistoryActivity
import com.obtania.obtania.classes.viewcontrollers.users.coins.CoinListFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.StandaloneCoinListActivity
import com.obtania.obtania.classes.viewcontrollers.wallets.conversion.WalletCoinToCashConversionFragment
import com.obtania.obtania.classes.viewcontrollers.wallets.withdraw.WalletWithdrawActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.WalletOptionsBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration

class WalletFragment : ObtaniaBaseFragment() {

    /**
     * Scoped to this fragment. Its screen list drives the adapter, and refresh() is the only call
     * this fragment makes to reload it.
     */
    private val walletOptionViewModel by viewModels<WalletOptionViewModel>()

    private lateinit var binding: WalletOptionsBinding
    private lateinit var walletOptionsAdapter: WalletOptionsAdapter

    companion object {
        /**
         * Copies the caller's extras into a new Bundle, so putting or removing keys on one bundle
         * does not show up in the other.
         */
        fun newInstance(extras: Bundle): WalletFragment {
            val bundle = Bundle()
            bundle.putAll(extras)

            return WalletFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutForFragment(): Int = R.layout.wallet_options

    /**
     * Only request 1338 is handled here, and only an OK result refreshes the list. A cancelled
     * result is dropped, and every other request code goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1338) {
            if (resultCode == Activity.RESULT_OK) {
                walletOptionViewModel.refresh()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WalletOptionsBinding.bind(view)

        // If "wallet_type" is missing, getInt yields 0, which maps to Cash. If there are no
        // arguments at all, the title is set to null. An ordinal outside the enum throws. For
        // example, 1 gives Coin and the coin_wallet string.
        binding.materialToolbar.title = arguments?.getInt("wallet_type")?.let {
            WalletActivity.Companion.WalletType.values()[it]
        }?.run {
            when (this) {
                WalletActivity.Companion.WalletType.Cash -> {
                    R.string.cash_Wallet.asString(requireContext())
                }
                WalletActivity.Companion.WalletType.Coin -> {
                    R.string.coin_wallet.asString(requireContext())
                }
            }
        }

        // Finishes the whole host activity instead of popping the fragment back stack.
        binding.materialToolbar.setNavigationOnClickListener {
            lifecycleActivity?.finish()
        }

        walletOptionsAdapter = WalletOptionsAdapter { item ->

            when (item) {
                is WalletOptionsUI.WalletDeposit -> {
                    // Blocks a user only when both hold: not Verified and younger than 12. An
                    // unverified 11-year-old sees the dialog. A verified 11-year-old or an
                    // unverified 12-year-old goes on.
                    if (item.user.kycState != Enums.KycStatus.Verified.ordinal && item.userAge < 12) {
                        CashAccountNotOldEnoughFragment.newInstance()
                            .show(childFragmentManager, "CashAcctNotOldEnoughFrg")
                    } else {
                        // Swaps the option list out in the shared container and adds the swap to
                        // the back stack, so Back returns to this list. The animations match those
                        // the host activity uses.
                        parentFragmentManager.beginTransaction().apply {
                            setCustomAnimations(
                                android.R.anim.fade_in,
                                R.anim.slide_out_full_to_left,
                                R.anim.slide_in_full_from_left,
                                android.R.anim.fade_out
                            )

                            replace(R.id.fragment_container, WalletPurchaseFragment.newInstance(), "WalletPurchaseFrag")
                            addToBackStack(null)

                        }.commit()
                    }
                }

                is WalletOptionsUI.WalletTransactionHistory -> {
                    // Uses the same under-12, not-Verified gate as deposit.
                    if (item.user.kycState != Enums.KycStatus.Verified.ordinal && item.userAge < 12) {
                        CashAccountNotOldEnoughFragment.newInstance()
                            .show(childFragmentManager, "CashAcctNotOldEnoughFrg")
                    } else {
                        parentFragmentManager.beginTransaction().apply {
                            setCustomAnimations(
                                android.R.anim.fade_in,
                                R.anim.slide_out_full_to_left,
                                R.anim.slide_in_full_from_left,
                                android.R.anim.fade_out
                            )

                            replace(R.id.fragment_container, TransactionHistoryFragment(), "TransactionHistFrag")
                            addToBackStack(null)
                        }.commit()
                    }
                }

                is WalletOptionsUI.WalletWithdraw -> {

                    // Checks run in this order: account age first, then verification, then the
                    // amount. A verified user whose account is too new still gets the age dialog.
                    if (!item.cashStatistics.isAccountOldEnoughToWithdraw()) {
                        WalletAccountAgeRestrictionFragment.newInstance()
                            .show(childFragmentManager, "WalletWithdrawAcctAgeLimFrg")
                    } else if (item.user.kycState == Enums.KycStatus.Verified.ordinal) {
                        // Blocks only when the minimum exceeds the available amount. With a
                        // minimum of 10 and 9.99 available, the limit dialog shows. With exactly
                        // 10 available, the user goes on to withdraw.
                        if (item.cashStatistics.withdrawalMinimum > item.cashStatistics.totalCashAvailableForWithdrawal) {
                            WalletWithdrawalLimitFragment.newInstance()
                                .show(childFragmentManager, "WalletWithdrawLimitFrg")
                        } else {
                            WalletWithdrawActivity.startMeForResult(this, item.pendingWithdraw)
                        }
                    } else {

                        // An unverified user under 18 gets the age warning. An unverified user of
                        // 18 or older gets the cash account dialog.
                        if (item.userAge < 18) {
                            CashAccountAgeWithdrawalWarningFragment.newInstance()
                                .show(childFragmentManager, "CashAcctWtdrwlFrg")
                        } else {
                            CashAccountDialogFragment.newInstance()
                                .show(childFragmentManager, "CashAccountDF")
                        }
                    }
                }

                is WalletOptionsUI.WalletProceeds, is WalletOptionsUI.WalletCoinBalance, is WalletOptionsUI.WalletCoinProceeds -> {
                    // Read Only
                }

                is WalletOptionsUI.WalletCoinDeposit -> {

                    // Opens the coin list in its own activity, with the explore bar color resolved
                    // against the current context.
                    val coinBundle: Bundle = CoinListFragment.getLaunchBundle(
                        actionBarColor = R.color.barColorExplore.asColor(requireContext())
                    )

                    StandaloneCoinListActivity.StartMe(
                        requireContext(),
                        coinBundle
                    )
                }

                is WalletOptionsUI.WalletCoinTransactionHistory -> {
                    // Coin history runs in a separate activity with a default launch bundle, not
                    // inside the shared container.
                    StandaloneHistoryActivity.StartMe(
                        requireContext(),
                        HistoryFragment.getLaunchBundle()
                    )
                }

                is WalletOptionsUI.WalletCoinToCash -> {
                    // Unlike cash deposit and cash history, this path has no age or verification
                    // check and goes straight to the conversion screen.
                    parentFragmentManager.beginTransaction().apply {
                        setCustomAnimations(
                            android.R.anim.fade_in,
                            R.anim.slide_out_full_to_left,
                            R.anim.slide_in_full_from_left,
                            android.R.anim.fade_out
                        )

                        replace(R.id.fragment_container, WalletCoinToCashConversionFragment.newInstance(), "WalletCoinToCash")
                        addToBackStack(null)
                    }.commit()
                }
                else -> {}
            }
        }

        binding.recyclerView.adapter = walletOptionsAdapter
        // The divider inset is read from a dimension resource in pixels, so it scales with screen
        // density.
        val space = binding.recyclerView.context.resources.getDimensionPixelSize(R.dimen.divider_extra_left_margin)
        val divider = DividerDecoration(
            context = binding.recyclerView.context,
            leftPadding = space
        )
        // Only rows of these two layouts get a divider, and every other view type is drawn without
        // one.
        divider.addViewTypeApplicable(R.layout.wallet_option_item)
        divider.addViewTypeApplicable(R.layout.wallet_option_withdraw_item)
        binding.recyclerView.addItemDecoration(divider)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each emitted
        // list, including one emitted after refresh(), goes straight to the adapter.
        walletOptionViewModel.screen.observe(viewLifecycleOwner) {
            walletOptionsAdapter.submitList(it)
        }
    }
}
