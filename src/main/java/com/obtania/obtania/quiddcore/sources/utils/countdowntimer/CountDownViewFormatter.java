package com.obtania.obtania.quiddcore.sources.utils.countdowntimer;

/**
 * Base class for formatting a countdown view
 */
public abstract class CountDownViewFormatter {
    protected CountDownTimerClient countDownTimerClient;

    public CountDownViewFormatter(final CountDownTimerClient attachedClient) {
        // The formatter is bound to a single client for its whole life.
        this.countDownTimerClient = attachedClient;
    }

}
