/*
 * Each folder pairs its name and icon resources with optional left and right swipe actions, and
 * each swipe flag follows from whether that side's SwipeData is present. The private builders
 * below give every call a fresh SwipeData with its colour resources, label, icon and
 * ChecklistStatus.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import com.obtania.obtania.R
import com.obtania.obtania.models.data.ChecklistItem.ChecklistStatus

/**
 * The folders a checklist can sit in; the order is stored as an ordinal, so new folders go last.
 * Each folder names its swipe per direction, or null where that swipe does nothing.
 */
enum class ChecklistFolder(val folderNameResId: Int, val folderIconResId: Int, val swipeDataLeft: SwipeData?, val swipeDataRight: SwipeData?) {
    /**
     * Chasing swipes left to dismiss and right back to the inbox.
     */
    Chasing(R.string.Chasing, R.drawable.ic_baseline_folder_24, dismissSwipe(), inboxSwipe()),
    /**
     * Only Inbox's right swipe carries CHASING, with the Chase label and the bookmark icon.
     */
    Inbox(R.string.Inbox, R.drawable.ic_baseline_folder_24, dismissSwipe(), SwipeData(R.color.colorObtaniaGreen, R.color.white_100_100, R.string.Chase, 16f, R.drawable.ic_bookmark_on, ChecklistStatus.CHASING)),
    /**
     * Awarded and Completed have no swipe, so both of their flags are Disabled.
     */
    Awarded(R.string.Awarded, R.drawable.ic_baseline_folder_24, null, null),
    Completed(R.string.Completed, R.drawable.ic_baseline_folder_24, null, null),
    Dismissed(R.string.Dismissed, R.drawable.ic_baseline_folder_open_24, null, inboxSwipe());

    /**
     * Computed on each read, so a flag always matches its swipe data.
     */
    val swipeFlagLeft: SwipeFlag get() = if (swipeDataLeft == null) SwipeFlag.Disabled else SwipeFlag.Enabled
    val swipeFlagRight: SwipeFlag get() = if (swipeDataRight == null) SwipeFlag.Disabled else SwipeFlag.Enabled
}

private fun dismissSwipe() = SwipeData(R.color.accent_red_bright, R.color.white_100_100, R.string.Dismiss, 16f, R.drawable.ic_close, ChecklistStatus.ARCHIVED)

private fun inboxSwipe() = SwipeData(R.color.Blue, R.color.white_100_100, R.string.Inbox, 16f, R.drawable.ic_baseline_folder_24, ChecklistStatus.ACTIVE)
