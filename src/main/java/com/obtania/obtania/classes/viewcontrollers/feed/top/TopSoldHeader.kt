/*
 * Holds a list header's title resource, its current duration choice and which controls it shows.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import com.obtania.obtania.enums.Enums.TimeAgoDuration

data class TopSoldHeader(
    val titleResId: Int,
    var sortOptionText: TimeAgoDuration,
    val hasSeeAll: Boolean,
    val showSortOption: Boolean = true
)
