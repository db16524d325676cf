/*
 * Shows a remaining time given in milliseconds as hours:minutes:seconds in a TextView, and hides
 * the view once the time reaches zero or goes negative.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

import android.view.View;
import android.widget.TextView;

import com.obtania.obtania.quiddcore.sources.utils.countdowntimer.CountDownTimerClient;
import com.obtania.obtania.quiddcore.sources.utils.countdowntimer.CountDownViewFormatter;

public class BundleCountdownViewFormatter extends CountDownViewFormatter
{
    public BundleCountdownViewFormatter(CountDownTimerClient client)
    {
        super(client);
    }

    public void format(View view, long ms)
    {
        // Non-TextView or null views are ignored, so the timer can pass any view without a type
        // check.
        if (view == null)
        {
            return;
        }

        if (!(view instanceof TextView))
        {
            return;
        }

        TextView tv = (TextView)view;

        if (ms <= 0)
        {
            tv.setVisibility(View.INVISIBLE);
        }
        else
        {
            Long minutes;
            Long seconds;
            Long hours;

            // Whole seconds are split into hours, minutes and seconds, and any remaining
            // milliseconds are dropped. For example, 3,725,000 ms gives 3725 s, then 62 min and 5
            // s, then 1 h and 2 min, which is shown as "1:02:05". Hours are not zero-padded and
            // have no upper limit.
            seconds = ms/1000;
            minutes = seconds/60;
            seconds -= minutes*60;
            hours = minutes/60;
            minutes -= hours*60;

            tv.setText(hours.toString() + (minutes<10 ? ":0" : ":") + minutes.toString() + (seconds<10 ? ":0" : ":") + seconds.toString());
        }
    }
}
