/*
 * Binds a single leaderboard row: the rank number, the user's avatar and name through
 * RankRowProfileStandard, and either a completion date and time or a value. Both public bind
 * methods first call bindUserAndCompletionRank. Each then shows the views for its own mode and
 * hides the other mode's views, so a reused row never keeps fields from its previous mode. Rows
 * can wrap an existing view or be inflated from the row layout.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets.viewholders

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asShortDateString
import com.obtania.obtania.core.extensions.asShortTimeString
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.models.ext.getBackgroundColor
import com.obtania.obtania.models.ext.getTextColor
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

/**
 * The constructor is private; holders come only from the two companion factories.
 */
class ObtaniaSetRankRowViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

	//region VARIABLES
	private val rankTextView: ObtaniaTextView = itemView.findViewById(R.id.rank_textview)!!
	private val rankProfileStandard: RankRowProfileStandard = RankRowProfileStandard(itemView)
	private val rankValueTextView: ObtaniaTextView = itemView.findViewById(R.id.rank_value_textview)!!
	private val rankCompleteDateTextView: ObtaniaTextView = itemView.findViewById(R.id.rank_complete_date_textview)!!
	private val rankCompleteTimeTextView: ObtaniaTextView = itemView.findViewById(R.id.rank_complete_time_textview)!!
	//endregion

	//region INSTANCE STUFF
	companion object {

		/**
		 * Wraps a row view that already exists, such as one included in the preview card, without
		 * inflating anything.
		 */
		fun newInstanceFromItemView(itemView: View): ObtaniaSetRankRowViewHolder {
			return ObtaniaSetRankRowViewHolder(itemView)
		}

		/**
		 * Inflates a new row from the row layout into the given parent.
		 */
		fun newInstanceFromParent(parent: ViewGroup): ObtaniaSetRankRowViewHolder {
			return ObtaniaSetRankRowViewHolder(R.layout.view_holder_rank_row.inflate(parent))
		}

	}
	//endregion

	//region CONTROL
	private fun bindUserAndCompletionRank(rankDo: Rank, obtaniaSetDo: ObtaniaSet) {
		itemView.setBackgroundColor(obtaniaSetDo.getBackgroundColor())
		// The rank number always comes from completionRank, whichever mode calls this, so callers
		// binding a value rank must store that rank in completionRank.
		rankTextView.text = rankDo.completionRank.toString()
		rankTextView.setTextColor(obtaniaSetDo.getTextColor())
		rankProfileStandard.updateRank(rankDo, obtaniaSetDo.getTextColor())
	}
	//endregion

	//region API
	fun onBindCompleteRank(rank: Rank, obtaniaSetDo: ObtaniaSet) {
		bindUserAndCompletionRank(rank, obtaniaSetDo)

		// The value view is hidden here and shown again by onBindValueRank, since the same row may
		// switch modes between binds.
		rankValueTextView.gone()

		// SET COMPLETION DATE
		rankCompleteDateTextView.text = (rank.completionTimestamp / 1000L).asShortDateString()
		rankCompleteDateTextView.setTextColor(obtaniaSetDo.getTextColor())
		rankCompleteDateTextView.visible()

		// SET COMPLETION TIME
		rankCompleteTimeTextView.text = (rank.completionTimestamp / 1000L).asShortTimeString()
		rankCompleteTimeTextView.setTextColor(obtaniaSetDo.getTextColor())
		rankCompleteTimeTextView.visible()
	}

	fun onBindValueRank(rank: Rank, obtaniaSetDo: ObtaniaSet) {
		bindUserAndCompletionRank(rank, obtaniaSetDo)

		// SET CHADISTOR VALUE
		rankValueTextView.setTextColor(obtaniaSetDo.getTextColor())
		// toInt drops any fraction before the comma formatting, so 1234.9 is shown from 1234.
		rankValueTextView.text = rank.value.toInt().asCommaString()
		rankValueTextView.visible()

		rankCompleteDateTextView.gone()
		rankCompleteTimeTextView.gone()
	}
	//endregion
}
