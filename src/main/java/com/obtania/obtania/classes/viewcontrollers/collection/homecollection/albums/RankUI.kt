/*
 * Items of the rank list: RankRow wraps a loaded Rank, while RankError and RankEmpty are single
 * status items that RankDataSource shows when the first load fails or returns nothing, each
 * carrying default text and image resources.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Rank

sealed class RankUI {
    data class RankRow(val rank: Rank) : RankUI()
    data class RankError(
        val textResId: Int = R.string.something_went_wrong,
        val imageResId: Int = R.drawable.ic_empty_state_no_results
    ) : RankUI()

    data class RankEmpty(
        val textResId: Int = R.string.filter_quidds_empty_view_title,
        val imageResId: Int = R.drawable.ic_empty_state_no_collection
    ) : RankUI()
}
