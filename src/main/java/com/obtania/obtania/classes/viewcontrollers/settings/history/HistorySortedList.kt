/*
 * Keeps coin history entries in a header-sectioned sorted list. The base callback takes each
 * entry's header from getElementHeader and places headers and entries with the two compare
 * methods. Headers match by plain string equality, so all entries of one local day share one
 * header. Header content is always reported unchanged, so a header row is never rebound for
 * content. Entries are matched by identifier and rebound when equals reports a difference.
 */
package com.obtania.obtania.classes.viewcontrollers.settings.history

import com.obtania.obtania.models.realm.UserInteraction
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortListCallback
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortedList
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseLoadingAdapter
import java.util.Calendar

/**
 * Coin history entries, newest first, under one header per day. A header is the start of its
 * local day in milliseconds, kept as text (HistoryAdapter parses it back for the date line).
 */
class HistorySortedList(adapter: BaseLoadingAdapter) : BaseHeaderSortedList<String, UserInteraction>(
    String::class.java,
    UserInteraction::class.java,
    object : BaseHeaderSortListCallback<String, UserInteraction>(String::class.java, UserInteraction::class.java, adapter) {
        // Later days come first.
        override fun compareHeaders(header1: String, header2: String): Int =
            header2.toLong().compareTo(header1.toLong())

        override fun areHeaderContentTheSame(header1: String, header2: String): Boolean = true

        override fun areHeaderTheSame(header1: String, header2: String): Boolean = header1 == header2

        /**
         * dayStart uses the device's default time zone, so entries at 23:30 and at 00:10 the next
         * local day get different headers, though only 40 minutes apart.
         */
        override fun getElementHeader(element: UserInteraction): String = dayStart(element.timestampInMilliseconds).toString()

        // Within a day, later entries come first; the identifier orders entries of the same time.
        override fun compareElements(element1: UserInteraction, element2: UserInteraction): Int {
            // The arguments are swapped to sort descending: for element1 at 1000 and element2 at
            // 2000, byTime is 2000.compareTo(1000) = 1, so element1 goes after element2.
            val byTime = element2.timestampInMilliseconds.compareTo(element1.timestampInMilliseconds)
            // The identifier tie-break gives a fixed order to entries with equal timestamps, again
            // descending.
            return if (byTime != 0) byTime else element2.identifier.compareTo(element1.identifier)
        }

        override fun areElementsContentTheSame(element1: UserInteraction, element2: UserInteraction): Boolean =
            element1 == element2

        override fun areElementsTheSame(element1: UserInteraction, element2: UserInteraction): Boolean =
            element1.identifier == element2.identifier
    }
) {
    companion object {
        /**
         * Builds a fresh Calendar in the default zone and clears the time fields, giving the
         * millisecond start of that local day; compareHeaders later parses this number back with
         * toLong.
         */
        private fun dayStart(timeInMilliseconds: Long): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeInMilliseconds
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }
    }
}
