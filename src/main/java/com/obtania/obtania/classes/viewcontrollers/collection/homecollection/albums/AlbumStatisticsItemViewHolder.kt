/*
 * Fills one statistics row with three value/label pairs from whichever of three bind methods the
 * adapter calls, and forwards taps to the two callbacks given at construction. Each bind method
 * first stores its argument in boundItem, which both click listeners read at tap time, so a tap
 * acts on the latest bind. The set and awards binds read the same counters and labels, while the
 * obtania bind reads the nested obtaniaSet and counts placed items by tab.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.AlbumStatisticsItemBinding
import com.obtania.obtania.models.realm.ObtaniaThemeColors
import com.obtania.obtania.ui.extensions.layoutInflater

/**
 * One row showing three counter/label pairs for a set list, a obtania list or an awards list; the
 * third value opens the rank action when it holds statistics.
 */
class AlbumStatisticsItemViewHolder(
    private val binding: AlbumStatisticsItemBinding,
    theme: ObtaniaThemeColors,
    onTouch: (AlbumUI) -> Unit,
    onRankPressed: (AlbumUIStatistics) -> Unit) : RecyclerView.ViewHolder(binding.root){

    /**
     * Every bind sets this, including to null, and a null value makes both taps do nothing.
     */
    private var boundItem: AlbumUI? = null

    companion object {
        /**
         * Inflates without attaching to parent, because the RecyclerView attaches the row itself.
         */
        fun newInstance(
            parent: ViewGroup,
            theme: ObtaniaThemeColors,
            onTouch: (AlbumUI) -> Unit,
            onRankPressed: (AlbumUIStatistics) -> Unit): AlbumStatisticsItemViewHolder {
            val binding = AlbumStatisticsItemBinding.inflate(
                parent.layoutInflater,
                parent,
                false
            )
            return AlbumStatisticsItemViewHolder(binding, theme, onTouch, onRankPressed)
        }
    }

    init {
        // Listeners are set once here, so reading boundItem inside them, rather than capturing an
        // item, keeps a recycled row pointing at its current data.
        itemView.setOnClickListener {
            boundItem?.let {
                onTouch.invoke(it)
            }
        }
        // The safe cast passes on only a bound item that is an AlbumUIStatistics, and anything
        // else, or null, is ignored.
        binding.thirdTextView.setOnClickListener {
            (boundItem as? AlbumUIStatistics?)?.let {
                onRankPressed.invoke(it)
            }
        }
    }

    fun onBindSet(albumUISet: AlbumUIStatistics.AlbumSetListStatistics?) {

        boundItem = albumUISet
        // A null argument returns before touching the views, so they keep the previous bind's text
        // while taps do nothing.
        if (albumUISet == null) {
            return
        }
        binding.apply {
            firstTextView.text = R.string.num_slash_num.asString(
                itemView.context,
                albumUISet.statistics.countCurrent,
                albumUISet.statistics.countTotal
            )
            firstTextViewLabel.text = R.string.sets_completed.asString(itemView.context)
            secondTextView.text = R.string.scoreFormat.asString(itemView.context,
                albumUISet.statistics.score)
            secondTextViewLabel.text = R.string.sets_score.asString(itemView.context)
            // A rank of 0 shows "--", and any other rank goes through asOrdinalString into
            // approximately_string.
            thirdTextView.text = when (albumUISet.statistics.rank) {
                0L -> "--"
                else -> R.string.approximately_string.asString(itemView.context,
                    albumUISet.statistics.rank.asOrdinalString())
            }
            thirdTextViewLabel.text = R.string.sets_rank.asString(itemView.context)
        }
    }

    /**
     * Unlike the other binds, this one reads obtaniaSet and tabPosition and uses the labels
     * items_completed, score and rank.
     */
    fun onBindObtania(albumUIObtania: AlbumUIStatistics.AlbumObtaniaListStatistics?) {

        boundItem = albumUIObtania
        if (albumUIObtania == null) {
            return
        }
        // With no obtaniaSet the views keep whatever the previous bind wrote.
        albumUIObtania.obtaniaSet?.let {
            binding.apply {
                // On tab 0, pending items are subtracted from owned, so 10 owned with 3 pending
                // shows 7 over countQuidds, and a null pending count subtracts 0. Other tabs show
                // all 10.
                val countOfPlaced = when (albumUIObtania.tabPosition) {
                    0 -> {
                        //placed
                        (it.countQuiddsOwned)
                            .minus(it.countPendingPlacement ?: 0)
                    }
                    else -> {
                        //total
                        (it.countQuiddsOwned)
                    }
                }
                firstTextView.text = R.string.num_slash_num.asString(
                    itemView.context,
                    countOfPlaced,
                    it.countQuidds
                )
                firstTextViewLabel.text = R.string.items_completed.asString(itemView.context)
                secondTextView.text = R.string.scoreFormat.asString(itemView.context,
                    it.value)
                secondTextViewLabel.text = R.string.score.asString(itemView.context)
                // Whether to show "--" is decided by rankCompleted, while the number shown comes
                // from rankValue.
                thirdTextView.text = when (it.rankCompleted) {
                    0 -> "--"
                    else -> R.string.approximately_string.asString(itemView.context,
                        it.rankValue.asOrdinalString())
                }
                thirdTextViewLabel.text = R.string.rank.asString(itemView.context)
            }
        }
    }

    /**
     * Same counters and labels as onBindSet, drawn from AlbumAwardsListStatistics.
     */
    fun onBindChannel(albumUIStatistic: AlbumUIStatistics.AlbumAwardsListStatistics?) {
        boundItem = albumUIStatistic
        if (albumUIStatistic == null) {
            return
        }
        binding.apply {
            firstTextView.text = R.string.num_slash_num.asString(
                itemView.context,
                albumUIStatistic.statistics.countCurrent,
                albumUIStatistic.statistics.countTotal)
            firstTextViewLabel.text = R.string.sets_completed.asString(itemView.context)
            secondTextView.text = R.string.scoreFormat.asString(itemView.context,
                albumUIStatistic.statistics.score)
            secondTextViewLabel.text = R.string.sets_score.asString(itemView.context)
            thirdTextView.text = when (albumUIStatistic.statistics.rank) {
                0L -> "--"
                else -> R.string.approximately_string.asString(itemView.context,
                    albumUIStatistic.statistics.rank.asOrdinalString())
            }
            thirdTextViewLabel.text = R.string.sets_rank.asString(itemView.context)
        }
    }
}
