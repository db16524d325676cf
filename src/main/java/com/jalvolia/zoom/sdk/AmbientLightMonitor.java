/*
 * Watches for a dark environment and calls a listener once it is found. Two sources feed the same
 * check: the platform light sensor, where a reading below 3 counts as dark, and a once-per-second
 * timer that averages bytes of the current camera frame, where an average below 75 counts as dark.
 * Either source starts a 200 ms timer, and a bright result cancels it. When that timer fires, the
 * listener is called and the monitor stops its sensor and both timers. start must be called before
 * anything happens, and stop ends the work for good.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

final class AmbientLightMonitor implements SensorEventListener {
    /**
     * Called once, from a timer thread, when darkness has lasted through the 200 ms delay.
     */
    interface DimLightListener {
        void onDimLight();
    }

    /**
     * The listener and camera are held weakly, so the monitor does not keep them alive; if either
     * has been collected, its work is skipped.
     */
    private WeakReference<DimLightListener> listenerRef = new WeakReference<DimLightListener>(null);
    private WeakReference<PhoenixHandler> cameraRef = new WeakReference<PhoenixHandler>(null);

    private SensorManager sensorManager;

    private Sensor lightSensor;

    private boolean stopped;

    private boolean sensorActive;

    private Timer dimTimer;

    private Timer sampleTimer;

    private int sampleCount;

    AmbientLightMonitor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        stopped = false;

        sensorActive = false;
        sampleCount = 0;
    }

    @Override public void onAccuracyChanged(final Sensor sensor, int accuracy) {
    }

    @Override public void onSensorChanged(SensorEvent event) {
        if (!stopped) {
            // Shows the frame sampler that the sensor is reporting, so frame checks stay paused
            // while sensor events keep arriving.
            sampleCount = 0;
            if (event.values[0] < 3) {
                scheduleDimCallback();
            } else if (dimTimer != null) {
                dimTimer.cancel();
                dimTimer = null;
            }
        }
    }

    /**
     * Must be called on a thread with a Looper, because new Handler() binds to the calling thread.
     */
    synchronized void start(DimLightListener listener, PhoenixHandler phoenixHandler) {
        listenerRef = new WeakReference<DimLightListener>(listener);

        cameraRef = new WeakReference<PhoenixHandler>(phoenixHandler);

        if (lightSensor != null) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    sensorManager.registerListener(AmbientLightMonitor.this, lightSensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            }, 50);
            // Set as soon as a sensor exists, even though registration happens 50 ms later, so the
            // sampler ignores its first tick.
            sensorActive = true;
        }

        TimerTask task = new TimerTask() {
            @Override public void run() {
                sampleCount += 1;
                PhoenixHandler c = cameraRef.get();
                // With a sensor, a frame is checked only after two ticks pass with no sensor event
                // to reset the counter; without a sensor, every tick checks a frame.
                if (c != null && (!sensorActive || (sensorActive && sampleCount > 1))) {
                    PhoenixHandler.FrameData f = c.getCurrentFrame();
                    if (f != null) {
                        // Average brightness over every fourth byte of the current camera frame.
                        byte[] frame = f.data;
                        int sampleStride = 4;
                        int size = f.offset * f.length;
                        float sum = 0;
                        int currentSum = 0;
                        int sampleCount = size / sampleStride;
                        // Reads bytes 0, 4, 8, and so on; for size 16 it reads bytes 0, 4, 8 and
                        // 12 and divides by 4.
                        for (int i = 1; i <= size; i += sampleStride) {
                            currentSum += frame[i - 1] & 0xFF;
                            // At each multiple of 8421504 the running int sum is moved into the
                            // float total as a share of the mean, which keeps the int from growing
                            // without bound on large frames.
                            if (i % 8421504 == 0) {
                                sum += (float) currentSum / sampleCount;
                                currentSum = 0;
                            }
                        }

                        int average = (int)(sum + (float) currentSum / sampleCount);
                        if (average < 75) {
                            scheduleDimCallback();
                        } else if (dimTimer != null) {
                            dimTimer.cancel();
                            dimTimer = null;
                        }
                    }
                }
            }
        };

        Timer timer = this.sampleTimer = new Timer();
        try {
            // First check after 500 ms, then one every 1000 ms.
            timer.scheduleAtFixedRate(task, 500, 1000);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * The null check stops repeated dark readings from starting more than one pending callback.
     */
    private synchronized void scheduleDimCallback() {
        if (dimTimer == null) {
            Timer timer = dimTimer = new Timer();
            try {
                timer.schedule(new TimerTask() {
                    @Override public void run() {
                        DimLightListener l = listenerRef.get();
                        if (l != null) {
                            l.onDimLight();
                            // Stops everything right after notifying, so the listener is called at
                            // most once for each pending callback.
                            stop();
                        }
                    }
                }, 200);
            } catch (IllegalStateException e) {
            }
        }
    }

    void stop() {
        stopped = true;

        Sensor sensor = lightSensor;
        if (sensor != null) {
            // Nulling the field makes a second stop skip unregistering; the unregister call runs
            // on the thread pool instead of the caller's thread.
            lightSensor = null;
            new RunnableAsyncTask1(new Runnable() {
                @Override public void run() {
                sensorManager.unregisterListener(AmbientLightMonitor.this, sensor);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if (dimTimer != null) {
            dimTimer.cancel();
            dimTimer = null;
        }

        if (sampleTimer != null) {
            sampleTimer.cancel();
            sampleTimer = null;
        }

        if (listenerRef != null) {
            listenerRef.clear();
        }
    }
}
