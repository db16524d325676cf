package com.obtania.obtania.quiddcore.sources.utils.countdowntimer;

/**
 * A trigger for when the countdown timer reaches a specific time
 */
public class CountDownClientTrigger {
    public interface OnTrigger {
    }

    OnTrigger onTrigger = null;
    long triggerAtMs = 0;
    /**
     * Each trigger holds the time to fire at in ms, its callback, and whether it has already
     * fired.
     */
    boolean hasTriggered = false;

    public CountDownClientTrigger(final long triggerAtMs) {
        this.triggerAtMs = triggerAtMs;
    }

    public void setOnTrigger(final OnTrigger onTrigger) {
        this.onTrigger = onTrigger;
    }
}
