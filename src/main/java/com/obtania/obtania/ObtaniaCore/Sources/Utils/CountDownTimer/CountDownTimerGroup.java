package com.obtania.obtania.ObtaniaCore.Sources.Utils.CountDownTimer;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class that will handle the updating of all registered ClockClient
 * objects
 */
public class CountDownTimerGroup {
    // Delay before the countdown timer is scheduled to run
    private long startDelay = 0;
    // Will indicated how fast the timer will check
    // if the view clients needs to be updated.
    private long updateFrequency = 500;

    private TimerTask timerTask;
    private Handler runnableHandler;
    private Runnable updateClockRunnable;

    // Timer that runs the scheduled operation
    private Timer timer;

    // Map that contains all clock clients registered, keyed by their id
    private HashMap<Integer, CountDownTimerClient> clients;

    public CountDownTimerGroup() {
        timer = new Timer();
        // The Handler binds to the constructing thread's looper, so build this on the main thread
        // for view updates.
        runnableHandler = new Handler();

        updateClockRunnable = new Runnable() {
            @Override
            public void run() {
                updateClock();
            }
        };
        clients = new HashMap<>();
    }

    public void addClient(CountDownTimerClient client) {
        // Keyed by the view's tag id; a client whose view is gone gets key MIN_VALUE, and clients
        // sharing a view overwrite each other.
        clients.put(client.getId(), client);
    }

    public void setUpClock() {
        setUpClock(startDelay, updateFrequency);
    }

    /**
     * Function that will run the count down at the given frequency
     * with the given delay
     *
     * <startDelay>, specify the time in milliseconds before calculating the time left
     * for every countDownClients registered
     * <updateFrequency>, specify the frequency of the timer to acknowledge
     * if every countDownClients needs to be updated
     */
    public void setUpClock(long startDelay, long updateFrequency) {
        this.startDelay = startDelay;
        this.updateFrequency = updateFrequency;

        // Cancels any previous task first so two schedules never run at once; this also empties
        // the clients map, so add clients after calling setUpClock.
        cancel();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on a background thread; posting moves the update onto the handler's
                // thread.
                runnableHandler.post(updateClockRunnable);
            }
        };

        timer.schedule(timerTask, startDelay, updateFrequency);
    }

    private void updateClock() {
        ArrayList<Integer> keysToRemove = new ArrayList<>();
        for (Map.Entry<Integer, CountDownTimerClient> entry : clients.entrySet()) {
            CountDownTimerClient client = entry.getValue();
            // Dead clients are collected and removed after the loop, since removing during
            // entrySet iteration would throw ConcurrentModificationException.
            if (client.hasDeadReference()) {
                // The id can no longer be read from a dead view, so use the map key
                keysToRemove.add(entry.getKey());
                continue;
            }

            client.updateClock();
        }

        // Remove from list
        for (Integer key : keysToRemove) {
            clients.remove(key);
        }
    }

    public void cancel() {
        if (timerTask!=null) {
            timerTask.cancel();
            // purge drops the cancelled task from the timer queue; the Timer itself stays usable
            // for rescheduling.
            timer.purge();
        }
        // Drops any update already posted but not yet run.
        runnableHandler.removeCallbacks(updateClockRunnable);
        clients.clear();
    }
}
