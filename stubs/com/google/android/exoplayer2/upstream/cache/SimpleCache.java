// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core; 2.11 is not served, and the served 2.14+ lacks these):
// a cache in a folder.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {
    private final File cacheDir;
    private final CacheEvictor evictor;

    /**
     * Never touches or locks the folder, unlike ExoPlayer's.
     */
    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }
}
