package com.obtania.obtania.ObtaniaCore.Sources.Utils.CountDownTimer;

import android.view.View;

import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Class that represents an object that wants to be updated
 * with formatted data of the current time left till a given date
 */
public class CountDownTimerClient {
    /**
     * Ids start just above Integer.MIN_VALUE, which getId reserves to mean "no view or no id".
     */
    private static int nextId = Integer.MIN_VALUE;

    protected Date expirationDate = new Date();
    protected long expirationTime;
    protected long msLeftUntilExpiration;
    private boolean isDone = false;

    protected ArrayList<CountDownClientTrigger> triggers = null;

    protected WeakReference<View> clockViewWeakReference;

    protected CountDownViewFormatter countDownViewFormatter = null;

    /**
     * Constructor that will associate a generic countdown clock
     * params:
     * - clockView: the view who's contents need to be updated
     * - expirationTime: the future date and time we want to know
     * how much time is left till
     */
    public CountDownTimerClient(View clockView, long expirationTime) {
        clockViewWeakReference = new WeakReference<>(clockView);
        setExpirationTime(expirationTime);

        // An id already tagged on a recycled view is kept, so a group map keyed by id replaces the
        // old client for that view.
        Integer id = (Integer) clockView.getTag(R.id.updateCountDown);
        if (id == null) {
            clockView.setTag(R.id.updateCountDown, getNextId());
        }
    }

    public void updateViewReference(View clockView) {
        clockViewWeakReference = new WeakReference<>(clockView);
    }

    private static int getNextId() {
        // Skips MIN_VALUE on the first call, so the first id issued is MIN_VALUE + 1.
        if (nextId == Integer.MIN_VALUE) {
            nextId++;
        }
        return nextId++;
    }

    public int getId() {
        View clockView = clockViewWeakReference.get();
        if (clockView == null) { return Integer.MIN_VALUE; }

        Integer id = (Integer)clockView.getTag(R.id.updateCountDown);
        return id == null? Integer.MIN_VALUE : id;
    }

    /**
     * Recalculates the time left, fires the triggers and
     * formats the clock view of the client
     */
    public void updateClock() {
        // Once expired, updates stop until setExpirationTime resets isDone.
        if (isDone) { return; }

        long now = Calendar.getInstance().getTimeInMillis();
        if (expirationTime > now) {
            msLeftUntilExpiration = expirationTime - now;
        } else {
            msLeftUntilExpiration = 0;
            isDone = true;
        }

        // Holds the remaining duration as epoch milliseconds, not the absolute expiration; e.g.
        // 90000 ms left reads as 00:01:30 past the epoch in UTC.
        expirationDate.setTime(msLeftUntilExpiration);

        // Triggers run before formatting, so a callback sees the fresh msLeftUntilExpiration.
        if (triggers != null && triggers.size() > 0) {
            for (CountDownClientTrigger trigger : triggers) {
                trigger.update(this);
            }
        }

        // If we have a formatter and the clock view is still alive,
        // then we format the time
        if (countDownViewFormatter != null) {
            View clockView = clockViewWeakReference.get();
            if (clockView==null) {
                return;
            }

            countDownViewFormatter.format(clockView, msLeftUntilExpiration);
        }
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
        // Can be negative if the time is already past; updateClock clamps it to zero.
        msLeftUntilExpiration = expirationTime - Calendar.getInstance().getTimeInMillis();

        // Re-arms updates but not triggers, which have already fired and stay spent.
        isDone = false;
    }

    public void addTrigger(long triggerAtMs, CountDownClientTrigger.OnTrigger onTrigger) {
        if (triggers == null) {
            triggers = new ArrayList<>();
        }

        CountDownClientTrigger trigger = new CountDownClientTrigger(triggerAtMs);
        trigger.setOnTrigger(onTrigger);
        triggers.add(trigger);
    }

    public void clearTriggers() {
        if (triggers != null) {
            triggers.clear();
        }
    }

    public void setCountDownViewFormatter(CountDownViewFormatter countDownViewFormatter) {
        this.countDownViewFormatter = countDownViewFormatter;
    }

    /**
     * A client whose view was collected is reported dead so the group can drop it.
     */
    public boolean hasDeadReference() {
        return clockViewWeakReference == null || clockViewWeakReference.get() == null;
    }

    public View getClockView() {
        return clockViewWeakReference.get();
    }

    public Date getExpirationDate() {
        return expirationDate;
    }
}
