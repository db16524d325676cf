/*
 * Fills one info card in a RecyclerView from an ObtaniaSet: static fields are tinted with the
 * set's text colour, and the tappable values (channel name and the cash and coin aftermarket rows)
 * use its highlight colour. Each aftermarket row either counts down through the holder's single
 * timer manager until the market opens, or links to listings filtered to this set. Create holders
 * with newInstance and call onBind for each item; because holders are recycled, every bind resets
 * each row's text, colour and click listener.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets.viewholders

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SetFilter
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsActivity
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity
import com.obtania.obtania.core.extensions.asMediumDateString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.databinding.ViewHolderQuiddsetInfoBinding
import com.obtania.obtania.models.ext.getProductType
import com.obtania.obtania.models.ext.getTextColor
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaOnClickListener
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager
import com.obtania.obtania.ui.extensions.getCashAftermarketOpensInString
import com.obtania.obtania.ui.extensions.getCoinAftermarketOpensInString
import com.obtania.obtania.ui.extensions.getLayoutInflater
import com.obtania.obtania.ui.extensions.enums.getCapitalizedName

class ObtaniaSetInfoViewHolder(private val binding: ViewHolderQuiddsetInfoBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates with attachToParent false because the RecyclerView adds the item view itself.
         */
        fun newInstance(parent: ViewGroup): ObtaniaSetInfoViewHolder {
            val binding = ViewHolderQuiddsetInfoBinding.inflate(parent.getLayoutInflater(), parent, false)
            return ObtaniaSetInfoViewHolder(binding)
        }
    }

    /**
     * One manager per holder, kept across binds of recycled items, and both the cash and the coin
     * rows register their countdown listeners on this same instance.
     */
    val obtaniaCountDownTimerManager = ObtaniaCountDownTimerManager()

    /**
     * textColor goes to labels, plain values and the divider lines; highlightColor goes only to
     * the channel and aftermarket values.
     */
    fun onBind(obtaniaSet: ObtaniaSet) {
        val textColor = obtaniaSet.getTextColor()
        val highlightColor = obtaniaSet.getHighlightColor()

        binding.apply {

            headerTitleTextView.setTextColor(textColor)

            descriptionTextView.apply {
                text = obtaniaSet.text
                setTextColor(textColor)
                hideIfEmptyText(true)
            }

            fandomLabelTextView.setTextColor(textColor)
            fandomTextView.apply {
                setTextColor(highlightColor)
                // Picks the first non-blank name: shortTitle, then title, then "Unknown". A null
                // channel also gives "Unknown"; for example, a shortTitle of "  " with a title of
                // "Comics" shows "Comics".
                text = obtaniaSet.channel?.let { channel ->
                    if (channel.shortTitle.isNotBlank()) channel.shortTitle
                    else if (channel.title.isNotBlank()) channel.title
                    else "Unknown"
                } ?: "Unknown"
                // Opens the channel screen by channelId even when the label fell back to
                // "Unknown".
                setOnClickListener(ObtaniaOnClickListener {
                    ChannelSplashScreenActivity.StartMe(it.context, obtaniaSet.channelId)
                })
            }

            aftermarketCashLabelTextView.setTextColor(textColor)
            aftermarketCashTextView.apply {
                text = obtaniaSet.getCashAftermarketOpensInString()
                setTextColor(highlightColor)
                // While sales are restricted, an empty listener replaces any listings link left by
                // an earlier bind, so taps do nothing until the countdown ends.
                if (obtaniaSet.isRestrictedForCashAftermarketSale()) {
                    setOnClickListener {}
                    obtaniaCountDownTimerManager.attachToListener(object: CountDownListener {

                        // A getter rather than a stored value, so the timer reads the set's
                        // current opening timestamp each time it asks.
                        override val targetTime: Long get() {
                            return obtaniaSet.cashAftermarketOpensInTimestamp
                        }

                        // Each tick rewrites the text from the set. Once the remaining time
                        // reaches zero or below, the listener detaches itself and the row switches
                        // to the listings link; the text is still refreshed on that last tick.
                        override fun onTimeTick(total: Long, countDownTimeStamp: Long) {
                            if (countDownTimeStamp <= 0) {
                                obtaniaCountDownTimerManager.detachListener()
                                this@apply.setOnClickListener(ObtaniaOnClickListener {
                                    // Listings open filtered to just this set; a null title
                                    // becomes an empty string in the filter.
                                    val options = CurrentSortAndFilterOptions(
                                        setFilters = setOf(SetFilter(obtaniaSet.identifier, obtaniaSet.title ?: ""))
                                    )
                                    ListingsActivity.newInstance(it.context, options)
                                })
                            }

                            this@apply.text = obtaniaSet.getCashAftermarketOpensInString()
                        }
                    })
                }
                else {
                    // Drops any countdown listener registered by a previous bind of this recycled
                    // holder before the row becomes a plain link.
                    obtaniaCountDownTimerManager.detachListener()
                    setOnClickListener(ObtaniaOnClickListener {
                        val options = CurrentSortAndFilterOptions(
                            setFilters = setOf(SetFilter(obtaniaSet.identifier, obtaniaSet.title ?: ""))
                        )
                        ListingsActivity.newInstance(it.context, options)
                    })
                }
            }

            aftermarketCoinsLabelTextView.setTextColor(textColor)
            aftermarketCoinsTextView.apply {
                text = obtaniaSet.getCoinAftermarketOpensInString()
                setTextColor(highlightColor)
                // Same scheme as the cash row, driven by the coin opening timestamp and the coin
                // countdown string.
                if (obtaniaSet.isRestrictedForCoinAftermarketSale()) {
                    setOnClickListener {}
                    obtaniaCountDownTimerManager.attachToListener(object: CountDownListener {

                        override val targetTime: Long get() {
                            return obtaniaSet.coinAftermarketOpensInTimestamp
                        }

                        override fun onTimeTick(total: Long, countDownTimeStamp: Long) {
                            if (countDownTimeStamp <= 0) {
                                obtaniaCountDownTimerManager.detachListener()
                                this@apply.setOnClickListener(ObtaniaOnClickListener {
                                    val options = CurrentSortAndFilterOptions(
                                        setFilters = setOf(SetFilter(obtaniaSet.identifier, obtaniaSet.title ?: ""))
                                    )
                                    ListingsActivity.newInstance(it.context, options)
                                })
                            }

                            this@apply.text = obtaniaSet.getCoinAftermarketOpensInString()
                        }
                    })
                }
                else {
                    // Unlike the cash branch, this branch installs the link without detaching a
                    // listener from the manager.
                    setOnClickListener(ObtaniaOnClickListener {
                        val options = CurrentSortAndFilterOptions(
                            setFilters = setOf(SetFilter(obtaniaSet.identifier, obtaniaSet.title ?: ""))
                        )
                        ListingsActivity.newInstance(it.context, options)
                    })
                }
            }

            releaseLabelTextView.setTextColor(textColor)
            releaseTextView.apply {
                setTextColor(textColor)
                // Divides by 1000 before formatting, so a published value of 1_700_000_000_000 is
                // passed on as 1_700_000_000.
                val dateInSeconds = obtaniaSet.timestampPublished / 1000
                text = dateInSeconds.asMediumDateString()
            }

            editionLabelTextView.setTextColor(textColor)
            editionTextView.apply {
                setTextColor(textColor)
                text = obtaniaSet.edition.asOrdinalString()
            }

            productTypeLabelTextView.setTextColor(textColor)
            productTypeTextView.apply {
                setTextColor(textColor)
                text = obtaniaSet.getProductType().getCapitalizedName(1)
            }

            // The top divider shares the text colour, and its top margin is set to 16dp in pixels
            // on every bind. The safe cast skips the margin when the view's params are not
            // ConstraintLayout params.
            topLineView.setBackgroundColor(textColor)
            (topLineView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = 16f.dpToPxInt()
            }

            // The bottom divider is recoloured on each bind so a recycled card never keeps the
            // previous set's colour.
            bottomLineView.setBackgroundColor(textColor)
        }
    }
}
