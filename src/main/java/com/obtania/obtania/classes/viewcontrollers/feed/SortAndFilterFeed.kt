/*
 * Contract for feeds that can reapply their listing sorts and filters.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

interface SortAndFilterFeed {
    fun applyListingsSortsAndFilters()
}
