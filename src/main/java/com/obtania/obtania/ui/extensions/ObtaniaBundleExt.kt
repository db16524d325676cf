/*
 * Turns a bundle's status and publish time into display text. An available bundle shows either an
 * available-now label or a countdown to publishedTimeStamp, and any other status shows sold out.
 */
package com.obtania.obtania.ui.extensions

import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils

fun ObtaniaBundle.getBundleStatusText(): String {
    return if (status === Enums.BundleStatus.Available) {
        if (hasReleased()) {
            ResourceManager.getResourceString(R.string.quiddset_status_Available_Now)
        } else {
            // The countdown only appears while the bundle is Available and hasReleased() is still
            // false.
            ResourceManager.getResourceString(
                R.string.obtania_bundle_status_Available_In_Time,
                ObtaniaTimeUtils.formatSplitCountDownTime(publishedTimeStamp, true, true)
            )
        }
    } else {
        ResourceManager.getResourceString(R.string.Sold_Out)
    }
}
