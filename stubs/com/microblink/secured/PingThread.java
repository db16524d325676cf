// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the background thread of its usage pings.
package com.microblink.secured;

import android.os.Handler;
import android.os.HandlerThread;

final class PingThread extends HandlerThread {
    private Handler handler;

    PingThread(String name) {
        super(name);
    }

    synchronized void post(Runnable runnable) {
        if (handler == null) handler = new Handler(getLooper());
        handler.post(runnable);
    }
}
