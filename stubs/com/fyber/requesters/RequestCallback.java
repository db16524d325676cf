// Stand-in for the Fyber SDK (com.fyber:fyber-sdk, not served): the callback of an ad request.
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

public interface RequestCallback {
    void onAdAvailable(Intent intent);

    default void onAdNotAvailable(AdFormat adFormat) {
    }

    void onRequestError(RequestError requestError);
}
