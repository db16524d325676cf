/*
 * Shows one album set as a row in a RecyclerView list: a thumbnail with a progress value, the
 * title, a statistics line, a completion check and a pending-placement chip. newInstance inflates
 * the row layout and builds the holder. The click listener is set once in init, and on each tap it
 * sends the item from the most recent onBind to onTouch. All visible state is written in onBind,
 * so calling onBind again on a recycled holder overwrites the previous set's values.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.AlbumSetItemBinding
import com.obtania.obtania.models.realm.ObtaniaThemeColors
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaSmallChipComponent
import com.obtania.obtania.ui.extensions.getContext
import com.obtania.obtania.ui.extensions.getLayoutInflater
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.loadObtaniaSetThumbnailImage
import com.obtania.obtania.ui.extensions.visible

class AlbumSetItemViewHolder(private val binding: AlbumSetItemBinding, theme: ObtaniaThemeColors, onTouch: (AlbumUI) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup, theme: ObtaniaThemeColors, onTouch: (AlbumUI) -> Unit): AlbumSetItemViewHolder {
            val binding = AlbumSetItemBinding.inflate(parent.getLayoutInflater(), parent, false)
            return AlbumSetItemViewHolder(binding, theme, onTouch)
        }
    }

    /**
     * Written by every onBind call, including a null one, so taps after a null bind do nothing.
     */
    private var boundItem: AlbumUI? = null
    private val obtaniaSmallChipComponent = ObtaniaSmallChipComponent(binding.root)

    init {
        itemView.setOnClickListener {
            boundItem?.let { nonNullBoundItem ->
                onTouch(nonNullBoundItem)
            }
        }
    }

    /**
     * When item is null, or its obtaniaSet is null, only boundItem changes and the views keep
     * whatever the previous bind left.
     */
    fun onBind(item: AlbumUI.AlbumSet?) {
        boundItem = item
        item?.let { nonNullItem ->
            val set = nonNullItem.obtaniaSet ?: return
            binding.imageView.loadObtaniaSetThumbnailImage(set)
            // Placements still pending are subtracted from the owned count: 10 owned with 3
            // pending gives 7, so the progress shows 7 of countQuidds.
            val ownedQuiddsValue = set.countQuiddsOwned.minus(set.countPendingPlacement ?: 0)

            binding.imageView.setProgress(ownedQuiddsValue, set.countQuidds)
            binding.titleTextView.text = set.title

            binding.titleTextView.setTextColor(
                if (ownedQuiddsValue > 0) {
                    R.color.darkTextColor.asColor(itemView.context)
                } else {
                    R.color.mediumTextColor.asColor(itemView.context)
                }
            )

            // A set counts as complete only when the count minus pending placements equals the
            // total: 10 owned with 2 pending out of 10 gives 8, so the x_of_y branch runs with 8
            // and 10.
            if (ownedQuiddsValue == set.countQuidds) {
                binding.statisticsTextView.text
                val scoreAndRank = R.string.score_x_newline_rank_x.asString(itemView.context, set.value, set.rankValue.asOrdinalString())
                binding.statisticsTextView.text = scoreAndRank
                val drawable = AppCompatResources.getDrawable(itemView.context, R.drawable.ic_check_circle)
                // Disabled so the check circle works only as a completion marker.
                binding.checkCircle.isEnabled = false
                binding.checkCircle.background = drawable
                binding.checkCircle.visible()
            } else {
                binding.statisticsTextView.text = R.string.x_of_y.asString(getContext(), ownedQuiddsValue, set.countQuidds)
                binding.checkCircle.gone()
            }

            // A null pending count is treated as 0, so the chip appears only for a positive count.
            if ((set.countPendingPlacement ?: 0) > 0) {
                binding.notificationChip.text = set.countPendingPlacement.toString()
                binding.notificationChip.visibility = View.VISIBLE
            } else {
                binding.notificationChip.gone()
            }
            // Runs on every successful bind, so the small chip always matches the current set.
            obtaniaSmallChipComponent.bind(set)
        }
    }
}
