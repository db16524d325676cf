/*
 * Implements RecognizerCallback with empty methods, for callers that need a callback but no
 * reaction to init or bundle events.
 */
package com.microblink.secured;

import android.content.Context;

import com.microblink.entities.recognizers.RecognizerBundle;

public final class NoOpRecognizerCallback implements RecognizerCallback {
    @Override
    public void onInit(Context context) {}

    @Override
    public void onBundleReady(Context context, RecognizerBundle bundle) {}
}
