/*
 * When run, starts the ID scan on the activity reached through ZoomSessionActivityImpl$Code$5.
 */
package com.jalvolia.zoom.sdk;

final class ZoomSessionActivityImpl$Code$5$2 implements Runnable {
    private ZoomSessionActivityImpl$Code$5 owner;

    ZoomSessionActivityImpl$Code$5$2(ZoomSessionActivityImpl$Code$5 outer) {
        owner = outer;
    }

    @Override
    public final void run() {
        owner.code.activity.startIdScan();
    }
}
