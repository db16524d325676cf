/*
 * Measures running time in milliseconds across pauses: start and stop mark intervals, update
 * refreshes the total, and getTime returns the total as of the last update.
 */
package com.obtania.obtania.framework3D.animation;

import android.os.SystemClock;

public class Timer {

    private long startTime = 0;
    private long deltaTime = 0;
    private long lastTime = 0;

    private final long MAGIC_NUMBER = 870;

    private boolean running = false;

    public Timer(){
    }

    public long getTime() {
       return deltaTime;
    }

    public void start() {
        if (running) return;
        startTime = SystemClock.elapsedRealtime();
        running = true;
    }

    public void stop() {
        running = false;
        lastTime = deltaTime;
    }

    /**
     * stop saves the total from the last update, so any time between that update and stop is not
     * counted.
     */
    public void update(){
        if (!running) return;
        deltaTime = SystemClock.elapsedRealtime() - startTime;
        deltaTime = deltaTime + lastTime;
    }
}
