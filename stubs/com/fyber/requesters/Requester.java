// Stand-in for the Fyber SDK (com.fyber:fyber-sdk, not served): the base of the requesters. Here every request ends
// with "not available", as no ad server is reached.
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;

public abstract class Requester {
    private final RequestCallback callback;
    private final AdFormat adFormat;

    Requester(RequestCallback callback, AdFormat adFormat) {
        this.callback = callback;
        this.adFormat = adFormat;
    }

    public void request(Context context) {
        // Answers before request returns here; Fyber answers later, after its network call.
        callback.onAdNotAvailable(adFormat);
    }
}
