/*
 * Binds one leaderboard row and reports presses on it. The click listener is attached once and
 * reads whichever item is currently bound, so recycled holders report the right row. Each bind
 * resets visibility, so a recycled view keeps no state from its previous row.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankUI
import com.obtania.obtania.classes.viewcontrollers.quiddsets.viewholders.RankRowProfileStandard
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.databinding.ViewHolderAlbumRankRowBinding
import com.obtania.obtania.ui.extensions.getLayoutInflater
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

class RankViewHolder(onRowPressed: (RankUI) -> Unit, private val binding: ViewHolderAlbumRankRowBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until the first onBind, and a press before then does nothing.
     */
    private var currentItem: RankUI? = null
    private val rankProfileStandard = RankRowProfileStandard(itemView)

    init {
        binding.root.setOnClickListener {
            currentItem?.let { onRowPressed.invoke(it) }
        }
    }

    fun onBind(rankUI: RankUI.RankRow) {
        currentItem = rankUI
        binding.apply {
            rankTextview.text = rankUI.rank.completionRank.toString()
            rankProfileStandard.updateRank(rankUI.rank)
            // The value is truncated to Int before comma formatting, so 1234.9 is shown as 1234
            // with separators.
            rankValueTextview.text = rankUI.rank.value.toInt().asCommaString()
            // Visibility is set on every bind, so the value shows and the date and time fields
            // stay hidden even on reused views.
            rankValueTextview.visible()
            rankCompleteDateTextview.gone()
            rankCompleteTimeTextview.gone()
        }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            onRowPressed: (RankUI) -> Unit
        ): RankViewHolder {
            // Inflated without attaching, because RecyclerView adds the holder's view to the
            // parent itself.
            val binding = ViewHolderAlbumRankRowBinding.inflate(parent.getLayoutInflater(), parent, false)
            return RankViewHolder(onRowPressed = onRowPressed, binding = binding)
        }
    }
}
