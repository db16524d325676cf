/*
 * Recycler view holder for one checklist row in a set's details list, with its text tinted in the
 * set's colors. onBind fills the title, award and position text. When the checklist has an expiry
 * timestamp, onBind also starts a countdown in the shared scope and keeps its Job. onViewRecycled
 * cancels that Job, and onBind calls it before starting anything new, so a reused holder stops the
 * earlier countdown before it shows another row.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistDetailsActivity
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.SetDetailsChecklistRowBinding
import com.obtania.obtania.models.ext.textColor
import com.obtania.obtania.ui.extensions.bindCountdownTextToView
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SetDetailsChecklistRowViewHolder(
    private val scope: CoroutineScope,
    private val binding: SetDetailsChecklistRowBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Countdown Job from the latest bind that had an expiry; null after onViewRecycled or when the
     * latest bind had none.
     */
    private var job: Job? = null

    companion object {
        fun newInstance(parent: ViewGroup, scope: CoroutineScope) = SetDetailsChecklistRowViewHolder(
            scope,
            SetDetailsChecklistRowBinding.inflate(parent.layoutInflater, parent, false)
        )
    }

    fun onBind(row: ObtaniaSetDetailsAdapter.Companion.ChecklistRow) = with(binding) {
        titleTextView.setTextColor(row.obtaniaSet.textColor)
        subtitleTextView.setTextColor(row.obtaniaSet.textColor)
        expirationTextView.setTextColor(row.obtaniaSet.textColor)
        awardTitle.setTextColor(row.obtaniaSet.getHighlightColor())
        numberTextView.setTextColor(row.obtaniaSet.textColor)
        titleTextView.text = row.item.checklistDetails?.title
        // Falls back to the no_award string when there are no rewards, or when the first reward or
        // its text is null.
        awardTitle.text = row.item.rewards?.firstOrNull()?.reward?.rewardText
            ?: R.string.no_award.asString(this@SetDetailsChecklistRowViewHolder.context)
        // The shown number is one-based, so the row at position 0 shows 1.
        numberTextView.text = (row.position + 1).toString()
        // Any countdown from the previous bind is cancelled first; without an expiry timestamp no
        // new countdown is started.
        onViewRecycled()
        if (row.item.checklistDetails?.timestampExpired == null) {
            expirationTextView.text = R.string.no_expiration.asString(this@SetDetailsChecklistRowViewHolder.context)
        } else {
            // The countdown writes into expirationTextView from the shared scope; keeping the
            // returned Job lets onViewRecycled or the next onBind cancel it.
            job = row.item.bindCountdownTextToView(scope, expirationTextView, true)
        }
        // A tap on any part of the row opens the checklist details for the item's idCd through the
        // deep-link starter.
        root.setOnClickListener {
            ChecklistDetailsActivity.StartMeFromDeepLink(this@SetDetailsChecklistRowViewHolder.context, row.item.idCd)
        }
    }

    /**
     * Cancels the running countdown, if any, and clears the reference; a second call does nothing
     * because job is already null.
     */
    fun onViewRecycled() {
        job?.cancel()
        job = null
    }

}
