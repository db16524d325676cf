/*
 * Shows the coin-to-cash conversion screen, with WalletCoinToCashViewModel's LiveData driving it:
 * the button list, whether convert is enabled, user statistics shown as styled text, and one-shot
 * network results. A tap on a list item goes to onButtonSelected, and the convert button goes to
 * onConvertPressed. A successful conversion shows a dialog whose OK button hands a result to the
 * hosting activity and finishes it. Each observer writes to binding, so binding is assigned in
 * onViewCreated before any observer is registered.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.conversion

import android.content.Intent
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
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.SpaceDecoration
import com.obtania.obtania.core.extensions.applyArgAnnotations
import com.obtania.obtania.core.extensions.applySpans
import com.obtania.obtania.core.extensions.asCharacterSequence
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asPercent
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.databinding.WalletCoinToCashFragmentBinding
import com.obtania.obtania.models.data.CoinsToCashConvertResult
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import kotlin.ranges.coerceAtLeast

class WalletCoinToCashConversionFragment : ObtaniaBaseFragment() {
    private val viewModel: WalletCoinToCashViewModel by viewModels()
    private var binding by autoCleaned<WalletCoinToCashFragmentBinding>()
    private lateinit var buttonListAdapter: ButtonListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WalletCoinToCashFragmentBinding.bind(view)

        buttonListAdapter = ButtonListAdapter {
            viewModel.onButtonSelected(it)
        }

        binding.recyclerView.apply {
            adapter = buttonListAdapter
            // Adds an 8dp right spacing to each item, converted to pixels before it reaches
            // SpaceDecoration.
            addItemDecoration(SpaceDecoration(right = 8F.dpToPxInt()))
        }

        binding.convertButton.setOnClickListener {
            viewModel.onConvertPressed()
        }

        viewModel.buttonList.observe(viewLifecycleOwner) {
            buttonListAdapter.submitList(it)
        }

        viewModel.isConvertEnabled.observe(viewLifecycleOwner) {
            binding.convertButton.isEnabled = it
        }

        viewModel.userStats.observe(viewLifecycleOwner) {
            onReceiveCoinStatistics(it)
        }

        viewModel.onReceiveNetworkResult.observe(viewLifecycleOwner) {
            // Only a non-null contentIfNotHandled is processed; a null value ends this observer
            // call without doing anything.
            val result = it.contentIfNotHandled ?: return@observe
            onReceiveNetworkResult(result)
        }
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.wallet_coin_to_cash_fragment
    }

    /**
     * Hides the progress bar in both branches; null stats show a generic error in bodyTextView,
     * while non-null stats fill the two description texts.
     */
    private fun onReceiveCoinStatistics(userStatsAndPercentageSelected: UserStatsAndPercentageSelected) {
        val userStatistics = userStatsAndPercentageSelected.stats

        binding.progressBar.isVisible = false

        if (userStatistics == null) {
            binding.bodyTextView.also {
                it.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(requireContext())
                it.isVisible = true
            }
        } else {
            val bodyText = SpannableStringBuilder(R.string.coin_to_cash_description_stats.asCharacterSequence(requireContext()))
            val limitBodyText = SpannableStringBuilder(R.string.coin_to_cash_description_limit.asCharacterSequence(requireContext()))
            // percentage is on a 0–100 scale and is divided by 100 before formatting, so 25
            // becomes 0.25.
            val percentageString = userStatsAndPercentageSelected.percentage.div(100F).asPercent()
            val formattedUserBalance = userStatistics.currentUserCoinBalance.asCommaString()
            // Coins to convert are divided by conversionRation, floored at 1 so a zero or negative
            // ratio cannot divide by zero; 5000 coins at ratio 1000 gives 5.0. The double goes
            // through toString so the BigDecimal takes its printed decimal form.
            val conversionDollarText =
                (userStatsAndPercentageSelected.coinsToConvert.toDouble() / userStatistics.conversionRation.coerceAtLeast(1L))
                    .toString()
                    .toBigDecimal()
                    .asFormattedCurrency()
            // Value of one coin in US currency format, allowing up to six fraction digits so small
            // rates are not rounded away; ratio 1000 gives $0.001.
            val conversionCoinText =
                NumberFormat.getCurrencyInstance(Locale.US).run {
                    maximumFractionDigits = 6
                    format(1.0 / userStatistics.conversionRation.coerceAtLeast(1L))
                }

            // Fills the description's argument annotations in this order: percentage, balance,
            // dollar value, per-coin value; the order must match the string resource.
            bodyText.applyArgAnnotations(
                percentageString,
                formattedUserBalance,
                conversionDollarText,
                conversionCoinText
            )
            // Limit text takes two arguments: the maximum number of conversions, then how many
            // remain.
            limitBodyText.applyArgAnnotations(
                userStatistics.maxConversions.toString(),
                userStatistics.conversionsRemaining.toString()
            )

            // Each annotated range needs its own span instances
            fun defaultStyles() = listOf(StyleSpan(Typeface.BOLD), AbsoluteSizeSpan(18, true))
            // One fresh style list per annotated argument, four in total to match the four values
            // above.
            bodyText.applySpans(
                defaultStyles(),
                defaultStyles(),
                defaultStyles(),
                defaultStyles()
            )
            // The first limit argument gets listOf(null) instead of the default styles, so only
            // conversionsRemaining is bold and 18sp.
            limitBodyText.applySpans(listOf(null), defaultStyles())

            binding.conversionCreditsDescriptionTextView.text = bodyText
            binding.conversionLimitDescriptionTextView.text = limitBodyText

            // loadingGroup is made visible only on this non-null path.
            binding.loadingGroup.isVisible = true
        }
    }

    private fun onReceiveNetworkResult(response: ObtaniaResponse<CoinsToCashConvertResult>) {
        // An error response returns without showing any dialog or message.
        if (response.error != null) {
            return
        }

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.conversion_dialog_title)
            .setMessage(R.string.conversion_dialog_body)
            .setPositiveButton(resources.getString(R.string.OK)) { dialog, _ ->
                dialog.dismiss()

                // If the fragment has no activity, OK only dismisses the dialog.
                lifecycleActivity?.also {
                    val returnIntent = Intent().apply {
                        putExtra("CoinToCash", true)
                    }
                    // The caller receives result code -445326 with the "CoinToCash" extra set to
                    // true; changing either affects whatever reads this result.
                    it.setResult(-445326, returnIntent)
                    it.finish()
                }
            }
            .show()
    }

    companion object {
        fun newInstance() = WalletCoinToCashConversionFragment()
    }
}
