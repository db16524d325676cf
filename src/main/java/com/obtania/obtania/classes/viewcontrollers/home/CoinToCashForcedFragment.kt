/*
 * Runs the forced coin-to-cash conversion screen and reports its result. After the layout is bound
 * in onViewCreated, the fragment observes the view model. The button list feeds the adapter, the
 * convert-enabled flag toggles the convert button, user stats fill a styled description, and a
 * network result event opens a confirmation dialog. Button taps and the convert press go back to
 * the view model, so state lives there and the fragment only renders it. Confirming the dialog
 * relaunches HomeActivity with the host activity's extras.
 */
package com.obtania.obtania.classes.viewcontrollers.home

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.autoCleaned
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.wallets.conversion.ButtonListAdapter
import com.obtania.obtania.classes.viewcontrollers.wallets.conversion.UserStatsAndPercentageSelected
import com.obtania.obtania.classes.viewcontrollers.wallets.conversion.WalletCoinToCashForcedConversionViewModel
import com.obtania.obtania.core.extensions.applyArgAnnotations
import com.obtania.obtania.core.extensions.applySpans
import com.obtania.obtania.core.extensions.asCharacterSequence
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.WalletCoinToCashForcedFragmentBinding
import com.obtania.obtania.models.data.CoinsToCashConvertResult
import java.text.NumberFormat
import java.util.Locale

class CoinToCashForcedFragment : ObtaniaBaseFragment() {

    /**
     * Assigned in onViewCreated; it must not be read before that.
     */
    private var binding by autoCleaned<WalletCoinToCashForcedFragmentBinding>()

    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes but not
     * removal of the fragment.
     */
    private val viewModel: WalletCoinToCashForcedConversionViewModel by viewModels()

    /**
     * Created in onViewCreated before any observer can submit a list to it.
     */
    private lateinit var buttonListAdapter: ButtonListAdapter

    companion object {
        fun newInstance(): CoinToCashForcedFragment {
            return CoinToCashForcedFragment()
        }
    }

    override fun getLayoutForFragment(): Int = R.layout.wallet_coin_to_cash_forced_fragment

    private fun onReceiveCoinStatistics(data: UserStatsAndPercentageSelected) {
        binding.apply {
            progressBar.isVisible = false

            val stats = data.stats
            // Without stats, only the error text is shown: the progress bar is already hidden, and
            // the description and loadingGroup are left unchanged.
            if (stats == null) {
                bodyTextView.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(requireContext())
                bodyTextView.isVisible = true
                return
            }

            val coinCount = stats.currentUserCoinBalance.asCommaString()

            val descriptionString = R.string.coin_to_cash_forced_description_stats.asCharacterSequence(
                requireContext()
            )

            val descriptionSpannable = SpannableStringBuilder(descriptionString)
            // Dollar value of the selected coins; the ratio is clamped to at least 1 coin per dollar
            val dollarRatioSelected = (data.coinsToConvert.toDouble() / (stats.conversionRation.coerceAtLeast(1)))
            // With 500 coins selected and a ratio of 100, this is 5.0. Going through toString
            // keeps the BigDecimal at the double's printed digits rather than its full binary
            // expansion.
            val totalAmountSpanned = dollarRatioSelected.toString().toBigDecimal().asFormattedCurrency()

            // Three values in order: coin balance, price of one coin, and dollar value of the
            // selection.
            descriptionSpannable.applyArgAnnotations(
                coinCount,
                NumberFormat.getCurrencyInstance(Locale.US).apply {
                    // Six fraction digits keep a tiny per-coin price visible: a ratio of 1000
                    // formats as $0.001 instead of rounding to $0.00.
                    maximumFractionDigits = 6
                }.format(1.0 / (stats.conversionRation.coerceAtLeast(1))),
                totalAmountSpanned
            )

            // One bold 18dp span list for each of the three values above, in the same order.
            descriptionSpannable.applySpans(
                listOf(StyleSpan(Typeface.BOLD), AbsoluteSizeSpan(18, true)),
                listOf(StyleSpan(Typeface.BOLD), AbsoluteSizeSpan(18, true)),
                listOf(StyleSpan(Typeface.BOLD), AbsoluteSizeSpan(18, true)),
            )

            conversionDescriptionTextView.text = descriptionSpannable

            // loadingGroup is revealed only after the description text has been set.
            loadingGroup.isVisible = true
        }
    }

    private fun onReceiveNetworkResult(response: ObtaniaResponse<out CoinsToCashConvertResult>) {
        // An error returns silently, with no dialog and no redirect, so the user stays on this
        // screen.
        if (response.error != null) {
            return
        }
        //user redirection, open HomeActivity
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.conversion_dialog_title)
            .setMessage(R.string.conversion_dialog_body)
            .setPositiveButton(resources.getString(R.string.OK)) { dialog, _ ->
                dialog.dismiss()
                redirectToHomeActivity()
            }
            .show()
    }

    private fun redirectToHomeActivity(){
        activity?.let {
            // Forwards the host activity's intent extras so that whatever reached startMe also
            // reaches HomeActivity. If the fragment has no activity, nothing happens.
            val extras = it.intent.extras
            HomeActivity.startMe(requireContext(), extras)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WalletCoinToCashForcedFragmentBinding.bind(view)

        // Item taps are forwarded to the view model along with the tapped item.
        buttonListAdapter = ButtonListAdapter {
            viewModel.onButtonSelected(it)
        }

        binding.convertButton.setOnClickListener { viewModel.onConvertPressed() }

        // Observers are tied to viewLifecycleOwner, so they stop with the view and are not stacked
        // when the view is recreated.
        viewModel.buttonList.observe(viewLifecycleOwner, buttonListAdapter::submitList)
        viewModel.isConvertEnabled.observe(viewLifecycleOwner) {
            binding.convertButton.isEnabled = it
        }
        viewModel.userStats.observe(viewLifecycleOwner) {
            onReceiveCoinStatistics(it)
        }
        viewModel.onReceiveNetworkResult.observe(viewLifecycleOwner) {
            // Results arrive wrapped, and only a non-null contentIfNotHandled is passed on to
            // onReceiveNetworkResult.
            it.contentIfNotHandled?.let(::onReceiveNetworkResult)
        }
    }
}
