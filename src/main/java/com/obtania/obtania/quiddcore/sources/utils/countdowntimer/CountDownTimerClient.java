package com.obtania.obtania.quiddcore.sources.utils.countdowntimer;

import android.view.View;

import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Tracks the time left until an expiration time for a clock view.
 */
public class CountDownTimerClient {

    protected Date expirationDate = new Date();
    protected long expirationTime;
    protected long msLeftUntilExpiration;
    protected ArrayList<CountDownClientTrigger> triggers = null;
    protected CountDownViewFormatter countDownViewFormatter = null;
    protected WeakReference<View> clockViewWeakReference;
    private boolean isDone = false;

    public CountDownTimerClient(final View clockView, final long expirationInMs) {
        clockViewWeakReference = new WeakReference<>(clockView);
        setExpirationTime(expirationInMs);

        // An id is assigned only once per view, so a view that is reused by a new client keeps its
        // earlier id.
        Integer tag = (Integer) clockView.getTag(R.id.tag_countdown_client_id);
        if (tag == null) {
            clockView.setTag(R.id.tag_countdown_client_id, getNextId());
        }
    }

    /**
     * The sequence starts at MIN_VALUE and skips it. The first id handed out is MIN_VALUE + 1, so
     * MIN_VALUE itself is never used as an id.
     */
    private static int nextId = Integer.MIN_VALUE;

    private static int getNextId() {
        if (nextId == Integer.MIN_VALUE) {
            nextId++;
        }
        return nextId++;
    }

    /**
     * Add a trigger (when this client reaches a specified amount of time it can execute a user-defined callback)
     *
     * @param ms       the time in ms to trigger at
     * @param listener the listener to fire on.
     */
    public void addTrigger(final long ms, final CountDownClientTrigger.OnTrigger listener) {
        if (triggers == null) {
            triggers = new ArrayList<>();
        }
        CountDownClientTrigger clientTrigger = new CountDownClientTrigger(ms);
        clientTrigger.setOnTrigger(listener);
        triggers.add(clientTrigger);
    }

    /**
     * remove all triggers from this countdown client
     */
    public void clearTriggers() {
        if (triggers != null) {
            triggers.clear();
        }
    }

    /**
     * Set a formatter that will format the timer into the given view
     *
     * @param formatter formatter to format the text view with
     */
    public void setCountDownViewFormatter(final CountDownViewFormatter formatter) {
        countDownViewFormatter = formatter;
    }

    /**
     * Set a new expiration date in MS for this clock
     *
     * @param expirationMs new date in ms
     */
    public void setExpirationTime(final long expirationMs) {
        expirationTime = expirationMs;
        Calendar c = Calendar.getInstance();
        // The remaining time is measured once, against the wall clock at the moment of the call. A
        // past expiration gives a negative value, and isDone is reset either way.
        msLeftUntilExpiration = expirationMs - c.getTimeInMillis();
        isDone = false;
    }

    /*
     * Replaces the weak reference to the clock view.
     */
    public void updateViewReference(View targetView) {
        // The view is held weakly, so this client does not keep a recycled or destroyed view
        // alive.
        clockViewWeakReference = new WeakReference<>(targetView);
    }
}
