// Stand-in for ExoPlayer 2.11's OkHttp extension (com.google.android.exoplayer2:extension-okhttp, not served): data
// sources over an OkHttp client.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.Call;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;

    /**
     * The listener is dropped; ExoPlayer's factory reports transfers to it.
     */
    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }
}
