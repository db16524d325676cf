/*
 * Adds callbacks for when autofocus starts and completes to the autofocus listener, plus a query
 * for whether focusing is in progress.
 */
package com.microblink.hardware.camera;

import com.microblink.secured.AutofocusResult;

public interface AutofocusStateListener extends AutofocusListener {
    void onAutofocusStarted(AutofocusResult result);

    void onAutofocusCompleted(AutofocusResult result);

    boolean isAutofocusRunning();
}
