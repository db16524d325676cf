/*
 * Asks the application-level BadgeViewModel to show the reward-available badge; a missing view
 * model or repository does nothing.
 */
package com.obtania.obtania.quiddcore.sources.quiddbillingmanager

import com.obtania.obtania.classes.components.viewmodels.BadgeViewModel
import com.obtania.obtania.quiddcore.sources.getApplicationViewModel

suspend fun showPendingRewardBadge() {
    val badgeVM = getApplicationViewModel(BadgeViewModel::class.java)
    badgeVM?.badgeRepository?.showRewardAvailableBadge()
}
