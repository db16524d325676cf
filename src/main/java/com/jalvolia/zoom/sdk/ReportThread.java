/*
 * Thread that lowers its own Java priority and, from inside run, its Android thread priority to 19
 * before running its task.
 */
package com.jalvolia.zoom.sdk;

import android.os.Process;

final class ReportThread extends Thread {
    private Runnable task;

    ReportThread(Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public final void run() {
        setPriority(1);
        Process.setThreadPriority(19);
        this.task.run();
    }
}
