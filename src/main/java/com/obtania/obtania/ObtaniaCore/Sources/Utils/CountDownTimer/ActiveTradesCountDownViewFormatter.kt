/*
 * Shows a trade countdown in a TextView. At zero or less remaining time it shows the expired
 * status string. Otherwise it shows the client's expiration date formatted by sdfUTC_HHmmss, not
 * the remaining time.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.CountDownTimer

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.view.View
import android.widget.TextView
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils
import com.obtania.obtania.R

class ActiveTradesCountDownViewFormatter(countDownTimerClient: CountDownTimerClient) :
    CountDownViewFormatter(countDownTimerClient) {
    override fun format(view: View?, remainingTimeMillis: Long) {
        // A null view or one that is not a TextView is left unchanged.
        if (view != null && view is TextView) {
            view.text =
                if (remainingTimeMillis <= 0) ResourceManager.getResourceString(R.string.STATUS_EXPIRED) else ObtaniaTimeUtils.sdfUTC_HHmmss.format(
                    countDownTimerClient.getExpirationDate()
                )
        }
    }
}
