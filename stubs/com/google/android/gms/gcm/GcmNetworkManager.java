// Stand-in for GCM Network Manager (com.google.android.gms:play-services-gcm, not served): the scheduler. Here Play
// services are never available, so callers check that first and nothing is scheduled; the manager only keeps the tags.
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class GcmNetworkManager {
    private static GcmNetworkManager instance;
    private final Set<String> scheduled = new HashSet<>();

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) instance = new GcmNetworkManager();
        return instance;
    }

    public synchronized void schedule(OneoffTask task) {
        scheduled.add(task.tag);
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        scheduled.remove(tag);
    }
}
