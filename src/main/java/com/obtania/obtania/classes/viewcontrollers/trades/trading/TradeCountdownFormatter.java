/*
 * Draws the time left on a trade into a TextView: the expired string when no time is left,
 * otherwise the remaining milliseconds formatted through the UTC time pattern. Views that are null
 * or not TextViews are left alone.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Trading;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.view.View;
import android.widget.TextView;

import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.CountDownTimer.CountDownTimerClient;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.CountDownTimer.CountDownViewFormatter;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils;
import com.obtania.obtania.R;

public class TradeCountdownFormatter extends CountDownViewFormatter {
    public TradeCountdownFormatter(CountDownTimerClient countDownTimerClient) {
        super(countDownTimerClient);
    }

    @Override
    public void format(View v, long millisUntilFinishedLong) {
        // format can be handed any View, so null and non-text views are ignored instead of cast.
        if (v == null) {
            return;
        }

        if (!(v instanceof TextView)) {
            return;
        }

        TextView textView = (TextView)v;
        // Zero and negative remaining times both count as expired, so a countdown that overshoots
        // still reads expired.
        if (millisUntilFinishedLong <= 0) {
            textView.setText(ResourceManager.getResourceString(R.string.expired));
        } else {
            // The UTC HH:mm:ss pattern is applied to the remaining time.
            textView.setText(ObtaniaTimeUtils.sdfUTC_HHmmss.format(new java.util.Date(millisUntilFinishedLong)));
        }
    }
}
