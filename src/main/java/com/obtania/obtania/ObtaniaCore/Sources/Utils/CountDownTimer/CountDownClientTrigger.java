/*
 * One-shot threshold on a countdown. update fires the callback the first time the client's
 * remaining time is at or below triggerAtMs, and returns whether it fired on that call.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.CountDownTimer;

public class CountDownClientTrigger {
    public interface OnTrigger {
        void run(CountDownTimerClient client);
    }

    OnTrigger onTrigger = null;
    long triggerAtMs = 0;
    boolean hasTriggered = false;

    public CountDownClientTrigger(long triggerAtMs) {
        this.triggerAtMs = triggerAtMs;
    }

    public void setOnTrigger(OnTrigger onTrigger) {
        this.onTrigger = onTrigger;
    }

    public boolean update(CountDownTimerClient countDownTimerClient) {
        if (!hasTriggered && countDownTimerClient.msLeftUntilExpiration <= triggerAtMs) {
            // The flag is set before the callback runs, so with triggerAtMs 5000 it fires once at
            // 4999 ms and never again.
            hasTriggered = true;
            if (onTrigger != null) { onTrigger.run(countDownTimerClient); }
            return true;
        }
        return false;
    }
}
