/*
 * Renders a set's leaderboard preview card: a header plus up to five rank rows, each an included
 * layout bound through its own ObtaniaSetRankRowViewHolder. onBind takes the rank list, the set
 * and a completion-or-value flag. The flag picks the header text, the info button, the leaderboard
 * mode and whether rows show a completion time or a value. A null list shows the progress bar and
 * an empty list shows an empty message. Otherwise rows fill in order through updateRankRow, which
 * hides any row without a rank. The fifth row may instead show the local user's own rank, built
 * from the set's stored rank fields.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets.viewholders

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ranks.RankLeaderboardActivity
import com.obtania.obtania.classes.viewcontrollers.ranks.RankLeaderboardFragment
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.getLocalUser
import com.obtania.obtania.models.ext.getTextColor
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf

/**
 * The card layout is inflated into the RecyclerView parent at construction. Every view lookup
 * below uses a non-null assertion, so a layout missing one of these ids fails as soon as the
 * holder is built.
 */
class ObtaniaSetRankInfoViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(R.layout.view_holder_rankings_preview.inflate(parent)) {

	//region VARIABLES
	// TOP CONTROLS
	private val headerTitleTextView: ObtaniaTextView = itemView.findViewById(R.id.header_title_textview)!!
	private val headerInfoImageView: ObtaniaImageView = itemView.findViewById(R.id.header_info_imageview)!!
	private val headerActionTextView: ObtaniaTextView = itemView.findViewById(R.id.header_action_textview)!!
	private val headerEmptyTextView: ObtaniaTextView = itemView.findViewById(R.id.header_empty_textview)!!
	private val contentProgressBar: ContentLoadingProgressBar = itemView.findViewById(R.id.content_progressview)!!

	// RANK ONE
	private val rankRowOne: ViewGroup = itemView.findViewById(R.id.rank_row_one)!!
	/**
	 * Each row holder wraps a row already included in this card's layout rather than inflating a
	 * new one, so the five row views and their holders are created once per card.
	 */
	private val rankRowOneViewHolder: ObtaniaSetRankRowViewHolder = ObtaniaSetRankRowViewHolder.newInstanceFromItemView(rankRowOne)
	private val rankRowOneDivider: View = itemView.findViewById(R.id.rank_row_one_divider)!!

	// RANK TWO
	private val rankRowTwo: ViewGroup = itemView.findViewById(R.id.rank_row_two)!!
	private val rankRowTwoViewHolder: ObtaniaSetRankRowViewHolder = ObtaniaSetRankRowViewHolder.newInstanceFromItemView(rankRowTwo)
	private val rankRowTwoDivider: View = itemView.findViewById(R.id.rank_row_two_divider)!!

	// RANK THREE
	private val rankRowThree: ViewGroup = itemView.findViewById(R.id.rank_row_three)!!
	private val rankRowThreeViewHolder: ObtaniaSetRankRowViewHolder = ObtaniaSetRankRowViewHolder.newInstanceFromItemView(rankRowThree)
	private val rankRowThreeDivider: View = itemView.findViewById(R.id.rank_row_three_divider)!!

	// RANK FOUR
	private val rankRowFour: ViewGroup = itemView.findViewById(R.id.rank_row_four)!!
	private val rankRowFourViewHolder: ObtaniaSetRankRowViewHolder = ObtaniaSetRankRowViewHolder.newInstanceFromItemView(rankRowFour)
	private val rankRowFourDivider: View = itemView.findViewById(R.id.rank_row_four_divider)!!

	// RANK FIVE
	private val rankRowFive: ViewGroup = itemView.findViewById(R.id.rank_row_five)!!
	private val rankRowFiveViewHolder: ObtaniaSetRankRowViewHolder = ObtaniaSetRankRowViewHolder.newInstanceFromItemView(rankRowFive)
	private val rankRowFiveDivider: View = itemView.findViewById(R.id.rank_row_five_divider)!!
	//endregion

	//region INSTANCE STUFF
	companion object {

		fun newInstance(parentViewGroup: ViewGroup): ObtaniaSetRankInfoViewHolder {
			return ObtaniaSetRankInfoViewHolder(parentViewGroup)
		}

	}
	//endregion

	//region RANK ROW
	private fun updateRankRow(rank: Rank?, obtaniaSet: ObtaniaSet, rankRowView: View, rankRowDivider: View, rankRowViewHolder: ObtaniaSetRankRowViewHolder, isCompletionMode: Boolean) {
		// A null rank hides both the row and its divider. A rank shows them, tints the divider
		// with the set's text color and binds the row as a completion or value entry. Rows are
		// reused across binds, so every row goes through here on each bind and none keeps a stale
		// rank.
		if (rank != null) {
			rankRowView.visible()
			rankRowDivider.setBackgroundColor(obtaniaSet.getTextColor())
			rankRowDivider.visible()

			if (isCompletionMode) {
				rankRowViewHolder.onBindCompleteRank(rank, obtaniaSet)
			} else {
				rankRowViewHolder.onBindValueRank(rank, obtaniaSet)
			}
		} else {
			rankRowView.gone()
			rankRowDivider.gone()
		}
	}
	//endregion

	//region CONTROL
	fun onBind(rankList: List<Rank>?, obtaniaSet: ObtaniaSet, isCompletionMode: Boolean) {
		// FIRST UPDATE SIZE
		val rankListSize = rankList?.size ?: 0

		// SETUP HEADER TEXTVIEW
		headerTitleTextView.text = if (isCompletionMode) R.string.First_to_Complete.asString() else R.string.Most_Valuable_Rankings.asString()
		headerTitleTextView.setTextColor(obtaniaSet.getTextColor())
		// SETUP INFO BUTTON
		if (isCompletionMode) {
			// Completion mode hides the info icon and also drops its listener, so a click handler
			// set by an earlier value-mode bind does not survive recycling.
			headerInfoImageView.gone()
			headerInfoImageView.setOnClickListener(null)
		} else {
			headerInfoImageView.visible()
			// Value mode tints the icon by multiplying it with the set's highlight color and links
			// it to a help page.
			headerInfoImageView.setColorFilter(PorterDuffColorFilter(obtaniaSet.getHighlightColor(), PorterDuff.Mode.MULTIPLY))
			headerInfoImageView.setOnClickListener {
				WebViewActivity.StartMe(it.context, R.string.obtania_link_value_help_tip)
			}
		}

		// SETUP HEADER ACTION TEXTVIEW
		headerActionTextView.text = R.string.See_All.asString()
		headerActionTextView.setTextColor(obtaniaSet.getHighlightColor())
		// The See All link appears only with at least five ranks; a list of 4 keeps it hidden,
		// while a list of 5 or more shows it.
		headerActionTextView.visibleIf({ rankListSize >= 5 })
		headerActionTextView.setOnClickListener {
			// The leaderboard is opened with a different mode argument for completion than for
			// value.
			RankLeaderboardActivity.startMe(it.context, obtaniaSet.identifier, if (isCompletionMode) RankLeaderboardFragment.RANK_TYPE_FIRST_TO_COMPLETE else RankLeaderboardFragment.RANK_TYPE_COMPLETE_RANK)
		}

		// ADJUST CONTENT ACCORDINGLY
		if (rankListSize < 1) {
			// With no ranks, all five rows are hidden before choosing between the loading and
			// empty states.
			updateRankRow(null, obtaniaSet, rankRowOne, rankRowOneDivider, rankRowOneViewHolder, isCompletionMode)
			updateRankRow(null, obtaniaSet, rankRowTwo, rankRowTwoDivider, rankRowTwoViewHolder, isCompletionMode)
			updateRankRow(null, obtaniaSet, rankRowThree, rankRowThreeDivider, rankRowThreeViewHolder, isCompletionMode)
			updateRankRow(null, obtaniaSet, rankRowFour, rankRowFourDivider, rankRowFourViewHolder, isCompletionMode)
			updateRankRow(null, obtaniaSet, rankRowFive, rankRowFiveDivider, rankRowFiveViewHolder, isCompletionMode)

			// A null list means the ranks are not loaded yet, so the progress bar shows. An empty
			// but non-null list shows the mode-specific empty message instead.
			if (rankList == null) {
				headerEmptyTextView.gone()
				contentProgressBar.visible()
			} else {
				headerEmptyTextView.text = (if (isCompletionMode) R.string.Be_the_first_to_complete_this_set_Exclamation else R.string.Be_the_first_to_rank_in_this_set_Exclamation).asString()
				headerEmptyTextView.setTextColor(obtaniaSet.getTextColor())
				headerEmptyTextView.visible()
				contentProgressBar.gone()
			}
		} else {
			headerEmptyTextView.gone()
			contentProgressBar.gone()

			// Rows are filled by position and getOrNull yields null past the end of the list. With
			// 3 ranks, rows four and five get null and are hidden, unless row five is replaced by
			// the local user's rank below.
			for (x in 0..4) {
				val foundRankDo = rankList?.getOrNull(x)
				when (x) {
					0 -> updateRankRow(foundRankDo, obtaniaSet, rankRowOne, rankRowOneDivider, rankRowOneViewHolder, isCompletionMode)
					1 -> updateRankRow(foundRankDo, obtaniaSet, rankRowTwo, rankRowTwoDivider, rankRowTwoViewHolder, isCompletionMode)
					2 -> updateRankRow(foundRankDo, obtaniaSet, rankRowThree, rankRowThreeDivider, rankRowThreeViewHolder, isCompletionMode)
					3 -> updateRankRow(foundRankDo, obtaniaSet, rankRowFour, rankRowFourDivider, rankRowFourViewHolder, isCompletionMode)
					4 -> {
						// If no local user is stored, this return leaves onBind entirely, so row
						// five is not updated in that case.
						val localUser = AppPrefs.getInstance().getLocalUser() ?: return

						// The last row shows the local user's own rank when it falls outside the top entries
						val rankDo: Rank? = if (isCompletionMode && obtaniaSet.rankCompleted >= 5) {
							Rank().apply {
								identifier = localUser.identifier
								imageNameProfile = localUser.imageNameProfile
								username = localUser.username
								this.completionRank = obtaniaSet.rankCompleted
								this.completionTimestamp = obtaniaSet.timestampCompleted
								this.value = obtaniaSet.value
								level = localUser.level
							}
						} else if (!isCompletionMode && obtaniaSet.rankValue >= 5) {
							Rank().apply {
								identifier = localUser.identifier
								imageNameProfile = localUser.imageNameProfile
								username = localUser.username
								// The value rank goes into completionRank because the row holder
								// always prints completionRank as the rank number, in both modes.
								completionRank = obtaniaSet.rankValue
								completionTimestamp = obtaniaSet.timestampCompleted
								this.value = obtaniaSet.value
								level = localUser.level
							}
						} else {
							foundRankDo
						}

						updateRankRow(rankDo, obtaniaSet, rankRowFive, rankRowFiveDivider, rankRowFiveViewHolder, isCompletionMode)
					}
				}
			}
		}
	}
	//endregion
}
