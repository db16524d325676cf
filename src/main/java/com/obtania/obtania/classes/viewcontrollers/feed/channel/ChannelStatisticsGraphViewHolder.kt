/*
 * Shows one channel's sales statistics as a list row: title, round image, a headline total, a
 * spark line graph and two sets of chips for the period and for currency versus quantity. Chip
 * clicks only forward the clicked view id to the two callbacks. A period click also checks the
 * chip and shows the progress bar at once. onBind then sets all chip states from the data and
 * hides the progress bar. The currentData field is the state shared between the listeners set up
 * in init and onBind, and the scrub label reads it when formatting.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.channel

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.ChannelStatisticsGraphBinding
import com.obtania.obtania.models.realm.ChannelPeriodGraphData
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaSparkView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

class ChannelStatisticsGraphViewHolder(
    private val binding: ChannelStatisticsGraphBinding,
    private val onModeToggleSelect: (Int) -> Unit,
    private val onPeriodViewSelected: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Last bound data, including null. The scrub listener reads it to pick currency or quantity
     * and the date format; when it is null the label uses Currency mode and the date-only GMT
     * format.
     */
    private var currentData: ChannelStatisticsGraphData? = null
    /**
     * Starts empty in Currency mode so the graph has an adapter before the first onBind, which
     * replaces both its data and its mode.
     */
    private val sparkAdapter = ChannelStatisticsSparkAdapter(arrayListOf(), GraphModeToggle.Currency)
    /**
     * Used as the click listener for both mode chips; the callback gets the clicked chip's view
     * id, so it has to compare against graphCurrencyChip and graphQuantityChip ids.
     */
    private val scrubListener = View.OnClickListener {
        onModeToggleSelect.invoke(it.id)
    }

    init {
        binding.apply {
            // Pixel margin that keeps the scrub label away from both edges in onScrubbed.
            val leadingMarginPixels =
                context.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
                    .toFloat()

            graphCurrencyChip.text = "$"
            graphQuantityChip.text = "#"
            // These clicks don't change checked state here; onBind sets it from graphModeToggle.
            graphCurrencyChip.setOnClickListener(scrubListener)
            graphQuantityChip.setOnClickListener(scrubListener)

            // Single selection is done by hand: only the clicked chip ends up checked. The
            // progress bar shown here is hidden again only by onBind.
            val chipListener = View.OnClickListener {
                chip1.isChecked = it.id == chip1.id
                chip2.isChecked = it.id == chip2.id
                chip3.isChecked = it.id == chip3.id
                chip4.isChecked = it.id == chip4.id
                chip5.isChecked = it.id == chip5.id

                loadingProgressBar.isVisible = true
                onPeriodViewSelected.invoke(it.id)
            }

            chip1.setOnClickListener(chipListener)
            chip2.setOnClickListener(chipListener)
            chip3.setOnClickListener(chipListener)
            chip4.setOnClickListener(chipListener)
            chip5.setOnClickListener(chipListener)

            // Chip order is Day, Week, Month, Quarter, AllTime; the checks in onBind rely on the
            // same order.
            chip1.text = CashStatisticsSalesPeriod.Day.labelResId.asString(context)
            chip2.text = CashStatisticsSalesPeriod.Week.labelResId.asString(context)
            chip3.text = CashStatisticsSalesPeriod.Month.labelResId.asString(context)
            chip4.text = CashStatisticsSalesPeriod.Quarter.labelResId.asString(context)
            // chip5 is the all-time period.
            chip5.text = CashStatisticsSalesPeriod.AllTime.labelResId.asString(context)

            sparkView.adapter = sparkAdapter
            sparkView.setScrubListener {
                // Any scrubbed item that isn't ChannelPeriodGraphData clears the label.
                graphSeekTextView.text = if (it is ChannelPeriodGraphData) {
                    val amount = when (currentData?.graphModeToggle ?: GraphModeToggle.Currency) {
                        GraphModeToggle.Currency -> it.cash.asFormattedCurrency()
                        GraphModeToggle.Quantity -> it.salesQuantity.asCommaString()
                    }
                    // Day shows date and time in the device's zone. Other periods show only the
                    // date, formatted in GMT, so the calendar day shown is the GMT day whatever
                    // the device's zone.
                    val time: String = if (currentData?.selectedPeriod == CashStatisticsSalesPeriod.Day) {
                        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
                        val date = Date(it.timestamp / 1000)

                        format.format(date)
                    } else {
                        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
                        format.timeZone = TimeZone.getTimeZone("GMT")
                        val date = Date(it.timestamp / 1000)

                        format.format(date)
                    }

                    // The format string receives the amount first, then the time.
                    R.string.channel_stats_graph_scrub.asString(sparkView.context, amount, time)
                } else {
                    ""
                }
            }

            sparkView.setOnScrubPositionListener(object : ObtaniaSparkView.OnScrubPositionListener {
                // Centres the scrub label on the touch point, kept inside the horizontal margins.
                override fun onScrubbed(x: Float, y: Float) {
                    val parent = graphSeekTextView.parent as View
                    // Example: parent 1000 px, label 200 px, margin 48 px gives maxX 752. A touch
                    // at x=100 gives offset 0, clamped up to 48. A touch at x=950 gives 850,
                    // clamped down to 752.
                    val maxX = parent.width - graphSeekTextView.width - leadingMarginPixels
                    val offsetX = x - (graphSeekTextView.width / 2f)

                    graphSeekTextView.x = offsetX.coerceAtLeast(leadingMarginPixels).coerceAtMost(maxX)
                }
            })
        }
    }

    /**
     * Stores the data even when it is null, then returns without touching the views, so the
     * previous content and any visible progress bar stay as they were.
     */
    fun onBind(currentData: ChannelStatisticsGraphData?) {
        this.currentData = currentData

        if (currentData == null) return

        val statistics = currentData.cashStats
        binding.apply {
            titleTextView.text = currentData.channelTitle
            ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                imageView,
                UrlHelper.ImageCategory.Channel,
                currentData.channelImageUrl,
                glideRequestOptions = RequestOptions.circleCropTransform()
            )

            // The headline uses cashStats totals: cash as currency, or count with thousands
            // separators.
            cashTextView.text = when (currentData.graphModeToggle) {
                GraphModeToggle.Currency -> statistics.cash.asFormattedCurrency()
                GraphModeToggle.Quantity -> statistics.count.asCommaString()
            }

            // The adapter gets the same mode, so the graph plots the same measure as the headline.
            sparkAdapter.updateData(currentData.graphData, currentData.graphModeToggle)
            sparkView.lineColor = currentData.graphColorResId.asColor(context)

            // Resyncs the chips from the data, replacing the selection chipListener made before
            // the reload.
            chip1.isChecked = currentData.selectedPeriod == CashStatisticsSalesPeriod.Day
            chip2.isChecked = currentData.selectedPeriod == CashStatisticsSalesPeriod.Week
            chip3.isChecked = currentData.selectedPeriod == CashStatisticsSalesPeriod.Month
            chip4.isChecked = currentData.selectedPeriod == CashStatisticsSalesPeriod.Quarter
            chip5.isChecked = currentData.selectedPeriod == CashStatisticsSalesPeriod.AllTime

            graphCurrencyChip.isChecked = currentData.graphModeToggle == GraphModeToggle.Currency
            graphQuantityChip.isChecked = currentData.graphModeToggle == GraphModeToggle.Quantity

            // Ends the loading state started by chipListener.
            loadingProgressBar.isGone = true
            dataGroup.isVisible = true
        }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
         */
        fun newInstance(
            parent: ViewGroup,
            onModeToggleSelect: (Int) -> Unit,
            onPeriodViewSelected: (Int) -> Unit
        ) : ChannelStatisticsGraphViewHolder {
            return ChannelStatisticsGraphViewHolder(
                ChannelStatisticsGraphBinding.inflate(parent.layoutInflater, parent, false),
                onModeToggleSelect,
                onPeriodViewSelected
            )
        }
    }
}
