/*
 * Base for callbacks that pass a successful result to an overridable hook and, when the call
 * finishes, report its id to a listener held only weakly. Subclasses override fixAndCommitResults,
 * which onSuccessResult calls. onFinish tells the listener before running the parent's own
 * finishing step.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;

import java.lang.ref.WeakReference;

public class RefreshFragmentApiCallback<T extends ObtaniaResponse<?>> extends BaseApiCallback<T> {

    protected final int apiCallId; // passed back to the interface when the call completes
    /**
     * The weak reference does not keep the listener alive. Once the listener is collected, or if
     * null was passed in, get() returns null and the notice is skipped.
     */
    private final WeakReference<RefreshFragmentApiCallbackInterface> refreshFragmentApiCallbackInterfaceWeakReference;

    public RefreshFragmentApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        this(refreshFragmentApiCallbackInterface, -1);
    }

    /**
     * apiCallId is -1 when the one-argument constructor is used.
     */
    public RefreshFragmentApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int apiCallId) {
        super();

        this.refreshFragmentApiCallbackInterfaceWeakReference = new WeakReference<>(refreshFragmentApiCallbackInterface);
        this.apiCallId = apiCallId;

    }

    /*
      Hook for subclasses to adjust and store the result.
      Does nothing by default.
     */
    public void fixAndCommitResults(T result) {

    }

    protected void finish() {

        RefreshFragmentApiCallbackInterface callbackInterface = refreshFragmentApiCallbackInterfaceWeakReference.get();

        if (callbackInterface == null) {
            // The interface is gone or was never set.
            return;
        }

        callbackInterface.apiCallComplete(apiCallId);

    }

    @Override
    public void onFinish() {

        // Because this runs before super.onFinish(), the listener hears of completion before the
        // parent's finishing step.
        finish();

        super.onFinish();
    }

    @Override
    public void onSuccessResult(T result) {

        // The parent's onSuccessResult is not called; all success handling goes through the hook.
        fixAndCommitResults(result);

    }

    public interface RefreshFragmentApiCallbackInterface {
        void apiCallComplete(int apiCallId);
    }

}
