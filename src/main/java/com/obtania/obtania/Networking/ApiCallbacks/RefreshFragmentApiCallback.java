/*
 * Base for callbacks that refresh a screen: a successful response goes to the fixAndCommitResults
 * hook, which subclasses override to fix up and store data. When the call finishes, the listener
 * is told which apiCallId completed. The listener is held weakly, so a screen that has gone away
 * is skipped rather than kept alive.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Networking.Responses.ObtaniaResponse;

import java.lang.ref.WeakReference;

public class RefreshFragmentApiCallback<T extends ObtaniaResponse> extends BaseApiCallback<T> {

    public interface RefreshFragmentApiCallbackInterface {
        void apiCallComplete(int apiCallId);
    }

    private final WeakReference<RefreshFragmentApiCallbackInterface> refreshFragmentApiCallbackInterfaceWeakReference;
    /**
     * Echoed back to the listener, and -1 when the caller gives none.
     */
    protected final int apiCallId;

    public RefreshFragmentApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        this(refreshFragmentApiCallbackInterface, -1);
    }

    public RefreshFragmentApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int apiCallId) {
        super();
        refreshFragmentApiCallbackInterfaceWeakReference = new WeakReference<>(refreshFragmentApiCallbackInterface);
        this.apiCallId = apiCallId;
    }

    @Override
    public void onSuccessResult(T results) {
        fixAndCommitResults(results);
    }

    @Override
    public void onFinish() {
        // Notifies the listener before the parent's finish handling runs.
        finish();
        super.onFinish();
    }

    protected void finish() {
        RefreshFragmentApiCallbackInterface interfaceRef = refreshFragmentApiCallbackInterfaceWeakReference.get();
        if (interfaceRef == null) {
            return;
        }
        interfaceRef.apiCallComplete(apiCallId);
    }

    /**
     * Does nothing by default; overrides decide what to fix up and store.
     */
    public void fixAndCommitResults(T results) {}
}
