package com.obtania.obtania.ObtaniaCore.Sources.Utils.CountDownTimer;

import android.view.View;

/**
 * Class that represents a visual formatter for a countdown timer
 */
public abstract class CountDownViewFormatter {
    /**
     * Client this formatter draws for; format is called by the client with the clamped remaining
     * time.
     */
    protected CountDownTimerClient countDownTimerClient;

    public CountDownViewFormatter(CountDownTimerClient countDownTimerClient){
        this.countDownTimerClient = countDownTimerClient;
    }

    protected abstract void format(View clockView, long remainingTimeInMillis);
}
