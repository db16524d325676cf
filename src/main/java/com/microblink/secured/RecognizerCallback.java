/*
 * Declares two hooks that take a Context: one for initialisation and one that receives a ready
 * recognizer bundle.
 */
package com.microblink.secured;

import android.content.Context;

import com.microblink.entities.recognizers.RecognizerBundle;

public interface RecognizerCallback {

    void onInit(Context context);

    void onBundleReady(Context context, RecognizerBundle bundle);
}
