/*
 * Turns Retrofit responses into a small set of hooks for subclasses. onResponse and onFailure hide
 * any loading screen, drop canceled calls, then route to onSuccessResult, onErrorResult or
 * onFailResult, and most paths end with onErrorCaught and then onFinish. Error bodies are parsed
 * as ObtaniaResponse to choose a branch: a consent error queues the call and shows a terms dialog,
 * and a token error queues the call and signs in again with stored credentials. Both flows share
 * one static queue of call and callback pairs, whose calls are cloned and re-enqueued 150 ms apart
 * once a new token arrives or consent is given. Activities report pause and resume through the
 * static methods so the terms dialog can be taken off and put back.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaBundlePurchaseResultApiCallback;
import com.obtania.obtania.Classes.ViewControllers.SplashScreen.SplashScreenActivity;
import com.obtania.obtania.Networking.ApiError;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.SignupResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.TosDialog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.NetworkManager.NetworkManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeoutException;

import okhttp3.HttpUrl;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base Callback for all api results
 *
 * @param <T> Response object for api result
 */
public abstract class BaseApiCallback<T extends ObtaniaResponse> implements Callback<T> {

    /**
     * When false, onErrorResult and the generic failure toast are skipped. onResponse clears it
     * itself for the empty-results case, and it stays cleared for any later use of this callback.
     */
    private boolean showErrorToast = true;
    /**
     * Used by onErrorResult and onFailResult; setLogTag ignores null, so this is never null.
     */
    private String logTag = "BaseApiCallback";

    /**
     * Checked together with the call's own cancel state at the start of onResponse and onFailure;
     * when set, no result hook runs, not even onFinish.
     */
    private boolean canceled = false;
    /**
     * Weak so a request in flight does not hold the activity; null until attachActivity is called.
     */
    private WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference;
    /**
     * Only when true and an activity is attached do onStart, onResponse, onFailure and onFinish
     * show or hide the blocking loading screen.
     */
    private boolean showLoadingBeforeRequest = false;

    /**
     * Shared by every callback and by both the JWT refresh and the consent flows. Calls are queued,
     * and drained by the JWT replay loop, under the queue's own lock, together with the refresh flag.
     */
    private static Queue<Pair<Call, BaseApiCallback>> pendingCalls = new LinkedList<>();
    /**
     * Set by the first callback that queues a call for a token refresh, so later token errors only
     * queue and wait; cleared when the replay loop finds the queue empty or when the sign-in
     * errors or fails.
     */
    private static boolean isJwtBeingRefreshed;
    /**
     * The consent dialog in progress, kept so onPauseActivity and onResumeActivity can remove and
     * re-add it; cleared by onPostConsent.
     */
    private static TosDialog tosDialog;
    /**
     * Makes only the first consent error open a dialog; later consent errors just queue their
     * calls.
     */
    private static boolean waitingForTosDialog;
    /**
     * When true, a successful body with no error and null results is turned into a Results Empty
     * error; package-private so subclasses in this package can switch it off.
     */
    boolean requiresResultsObject = true;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void attachActivity(ObtaniaBaseActivity activity) {
        obtaniaBaseActivityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Null both when no activity was attached and when the attached one has been collected.
     */
    public ObtaniaBaseActivity getAttachedActivity() {
        if (obtaniaBaseActivityWeakReference == null) {
            return null;
        }

        return obtaniaBaseActivityWeakReference.get();
    }

    public void setShowLoadingBeforeRequest(boolean showLoadingBeforeRequest) {
        this.showLoadingBeforeRequest = showLoadingBeforeRequest;
    }

    /**
     * Returns whether the screen was shown; the callers here ignore the return value.
     */
    private boolean onShowLoading(final ObtaniaBaseActivity activity) {
        if (activity == null) {
            return false;
        }
        activity.showBlockingLoadingScreen();

        return true;
    }

    private boolean onHideLoading(final ObtaniaBaseActivity activity) {
        if (activity == null) {
            return false;
        }
        activity.hideLoadingDialogFragment();

        return true;
    }

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        // The loading screen is hidden before the cancel check, so a canceled request never leaves
        // it up.
        final ObtaniaBaseActivity activity = getAttachedActivity();
        if (activity != null && showLoadingBeforeRequest) {
            onHideLoading(activity);
        }

        // Canceled calls return here without onFinish or any other hook.
        if (call.isCanceled() || isCanceled()) {
            return;
        }

        try {
            // A 2xx status alone is not enough, because the body can still carry its own error
            // field.
            if (response.isSuccessful() && response.errorBody() == null) {
                /**
                 * If the server is successful we check first for an error in the body
                 */
                if (response.body() != null) {
                    // An error inside a 2xx body follows the same route as a server error:
                    // onErrorResult, onErrorCaught, then onFinish.
                    if (response.body().error != null) {
                        onErrorResult(response.body());
                        onErrorCaught();
                        onFinish();
                        return;
                    } else if ((requiresResultsObject && response.body().results == null)) {
                        // Example: a 200 with error null and results null on a callback that
                        // requires results gets a synthetic ApiError with message Results Empty,
                        // toasts are switched off, and it goes through onErrorResult like a server
                        // error.
                        ApiError error = new ApiError();
                        error.message = "Results Empty";
                        response.body().error = error;
                        showErrorToast = false;
                        ObtaniaLog.logWithoutCrashlytics(error.message);
                        onErrorResult(response.body());
                        onErrorCaught();
                        onFinish();
                        return;
                    }
                }

                // A null body also reaches this line and is passed to onSuccessResult as null.
                onSuccessResult(response.body());

            } else {
                /**
                 * Otherwise the error body is parsed to find out what went wrong
                 */
                Gson gson = GsonUtils.GetDefaultGson();
                try {
                    // The error body is read once as a string and parsed into the base response
                    // type; Gson yields null for an empty body.
                    ObtaniaResponse obtaniaResponse = gson.fromJson(response.errorBody().string(), ObtaniaResponse.class);
                    // An unparseable-to-object body counts as a failure, not an error result.
                    if (obtaniaResponse == null) {
                        onFailResult();
                        onErrorCaught();
                        onFinish();
                    } else if (obtaniaResponse.error == null) {
                        // The body parsed but has no error field, so the raw OkHttp response is
                        // handed to onErrorResponseErrorNull, which does nothing unless
                        // overridden.
                        onErrorResponseErrorNull(response.raw());
                        onErrorCaught();
                        onFinish();
                    } else if (isTosError(obtaniaResponse)) {
                        /** Save call for later after Posting Consent */
                        showTosDialog(call);
                    } else if (!isSignIn(call) && isJwtError(obtaniaResponse) && NetworkManager.Companion.isNetworkOnline()) {
                        // Calls whose URL ends in users/signin are excluded, and while offline a
                        // token error falls through to onErrorResult. In this branch and the
                        // consent branch no finishing hook runs now; they run later when the
                        // queued call is replayed or failed.
                        refreshJwt(call);
                    } else {
                        onErrorResult(obtaniaResponse);
                        onErrorCaught();
                        onFinish();
                    }
                } catch (IllegalStateException i) {
                    // Unlike the other failure branches here, this one calls onFailResult and
                    // onFinish without onErrorCaught.
                    i.printStackTrace();
                    /**
                     * The error body could not be read as json
                     */
                    onFailResult();
                    onFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    /**
                     * Generic catch all
                     */
                    onFailResult();
                    onErrorCaught();
                    onFinish();
                }
                // Returns so the onFinish after the outer try does not run a second time for error
                // responses.
                return;
            }
        } catch (Exception e) {
            // Since the error-body branch catches its own exceptions, this mostly catches
            // exceptions from the success path and subclass hooks; status, headers and bodies are
            // recorded as crash keys first so the crash report carries the network context.
            String errorString = GsonUtils.GetDefaultGson().toJson(response.errorBody());
            String responseString = GsonUtils.GetDefaultGson().toJson(response.body());
            String headers = GsonUtils.GetDefaultGson().toJson(response.headers());
            int code = response.code();

            ObtaniaLog.log("BaseApiCallback", "Network Crash: " + responseString);
            Crashlytics.setString("NETWORK_ERROR", errorString);
            Crashlytics.setString("NETWORK_RESPONSE", responseString);
            Crashlytics.setString("NETWORK_HEADER", headers);
            Crashlytics.setInt("NETWORK_CODE", code);

            onErrorCaught();
            onFinish();
            // Rethrown after onFinish, so hooks still complete before the exception reaches
            // Retrofit's callback thread.
            throw e;
        }
        onFinish();
    }

    /**
     * True only when the request URL ends in users/signin; a missing request or URL counts as not
     * sign-in.
     */
    private boolean isSignIn(final Call<T> call) {
        Request request = call.request();
        if (request == null) {
            return false;
        }

        HttpUrl httpUrl = request.url();
        if (httpUrl == null) {
            return false;
        }

        String urlString = httpUrl.toString();
        if (urlString == null) {
            return false;
        }

        if (urlString.endsWith("users/signin")) {
            return true;
        }
        return false;
    }

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        final ObtaniaBaseActivity activity = getAttachedActivity();
        if (activity != null && showLoadingBeforeRequest) {
            onHideLoading(activity);
        }

        if (call.isCanceled() || isCanceled()) {
            return;
        }

        // Result hooks run before any dialog or toast; the user sees a message only while the
        // network is online, and onFinish runs last either way.
        onFailResult();
        onErrorCaught();

        if (NetworkManager.Companion.isNetworkOnline()) {
            ObtaniaBaseActivity currentActivity = null;

            if (obtaniaBaseActivityWeakReference != null) {
                currentActivity = obtaniaBaseActivityWeakReference.get();
            }

            if (null == currentActivity) {
                // Falls back to the most recently resumed activity, so a callback with no attached
                // activity can still show dialogs.
                currentActivity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity();
            }

            if (t instanceof JsonSyntaxException) {
                // Malformed json is not reported to the user
            } else if (t instanceof UnknownHostException && currentActivity != null) {
                // The splash screen shows neither the server-down nor the timeout dialog.
                if (!(currentActivity instanceof SplashScreenActivity)) {
                    ((ObtaniaBaseActivity) currentActivity).showServerDownErrorDialog();
                }
            } else if (t instanceof TimeoutException && currentActivity != null) {
                if (!(currentActivity instanceof SplashScreenActivity)) {
                    ((ObtaniaBaseActivity) currentActivity).showServerTimeoutErrorDialog();
                }
            } else {
                // Any other throwable is toasted with its message, unless the message is empty or
                // toasts are switched off.
                String message = t.getMessage();
                if (!TextUtils.isEmpty(message) && showErrorToast) {
                    ObtaniaToast.show(message);
                }
            }
        }

        onFinish();
    }

    public abstract void onSuccessResult(T response);

    /**
     * A deprecated-app-version error shows the deprecation dialog and returns even when toasts are
     * on; otherwise the bundle purchase callback type asks the error for its own toast variant.
     */
    public void onErrorResult(ObtaniaResponse response) {
        ObtaniaLog.log(Log.ERROR, logTag, "onErrorResult: " + response.error);

        if (ApiError.isAppVersionDeprecatedError(response.error)) {
            FloatingViewManager.showAppDeprecatedDialog();
            return;
        }

        if (!showErrorToast) {
            return;
        }

        boolean payPalToast = this instanceof ObtaniaBundlePurchaseResultApiCallback;

        response.error.toast(payPalToast);

    }

    /**
     * Hook for error bodies that parse but have no error field; empty by default.
     */
    public void onErrorResponseErrorNull(okhttp3.Response response) {
    }

    public void onFailResult() {
        ObtaniaLog.log(Log.ERROR, logTag, "onFailResult");
    }

    /**
     * Hook run after the error and failure result hooks and before onFinish; empty by default.
     */
    public void onErrorCaught() {
    }

    /**
     * Counterpart of onFinish: shows the blocking screen under the same conditions under which
     * onFinish and the response handlers hide it.
     */
    public void onStart() {
        final ObtaniaBaseActivity activity = getAttachedActivity();
        if (activity != null && showLoadingBeforeRequest) {
            onShowLoading(activity);
        }
    }

    public void onFinish() {
        final ObtaniaBaseActivity activity = getAttachedActivity();
        if (activity != null && showLoadingBeforeRequest) {
            onHideLoading(activity);
        }
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public void setLogTag(String logTag) {
        if (logTag != null) {
            this.logTag = logTag;
        }
    }

    /**
     * Response Code Handlers
     *
     */

    private boolean isJwtError(ObtaniaResponse obtaniaResponse) {
        // Three codes count as token errors: invalid sign-in credentials, invalid token and empty
        // token.
        ArrayList<Integer> jwtErrors = new ArrayList<>();
        jwtErrors.add(ApiError.ApiErrorCode.SignInErrorInvalidCredentials.getCode());
        jwtErrors.add(ApiError.ApiErrorCode.JwtErrorInvalidToken.getCode());
        jwtErrors.add(ApiError.ApiErrorCode.JwtErrorEmptyToken.getCode());

        return (jwtErrors.contains(obtaniaResponse.error.code));
    }

    /**
     * The call is queued under the lock, and only the caller that flips the flag from false to
     * true starts a sign-in. Example: three calls fail with an invalid token; the first queues and
     * signs in, the other two only queue, and on success all three are replayed.
     */
    private void refreshJwt(final Call<T> oldCall) {
        Log.d("JWT Refresh", "Pushing call " + oldCall.getClass().getSimpleName() + "\nwith callback " + this.getClass().getSimpleName());
        synchronized (pendingCalls) {
            pendingCalls.add(new Pair<>(oldCall, this));
            if (isJwtBeingRefreshed) {
                return;
            }
            isJwtBeingRefreshed = true;
        }

        String email;
        String password;

        // The stored login type chooses between an email and password sign-in and an access-token
        // sign-in, each with credentials read from prefs.
        AppPrefs prefs = AppPrefs.getInstance();

        // Login type 1 is a Facebook login
        if (prefs.retrieveLoginType() != 1) {
            email = prefs.retrieveEmail();
            password = prefs.retrievePassword();

            // The sign-in outcome decides every queued call: success replays them all, an error
            // result fails them all with the sign-in's error, and a transport failure fails them
            // all through onFailResult.
            ApiRequest.SignIn(email, password, new SignInApiCallback(email, password) {
                @Override
                public void onSuccessResult(ObtaniaResponse<SignupResults> response) {
                    super.onSuccessResult(response);
                    onNewJwtRetrieved();
                }

                @Override
                public void onErrorResult(ObtaniaResponse response) {
                    super.onErrorResult(response);
                    onErrorToRefreshToken(response);
                    isJwtBeingRefreshed = false;
                }

                @Override
                public void onFailure(Call<ObtaniaResponse<SignupResults>> call, Throwable t) {
                    super.onFailure(call, t);
                    onFailedToRefreshToken();
                    isJwtBeingRefreshed = false;
                }
            });
        } else {
            final String accessToken = prefs.retrieveLoginAccessToken();
            ApiRequest.SignInFacebook(accessToken, new SignInApiCallback(accessToken) {
                @Override
                public void onSuccessResult(ObtaniaResponse<SignupResults> response) {
                    super.onSuccessResult(response);
                    onNewJwtRetrieved();
                }

                @Override
                public void onErrorResult(ObtaniaResponse response) {
                    super.onErrorResult(response);
                    onErrorToRefreshToken(response);
                    isJwtBeingRefreshed = false;
                }

                @Override
                public void onFailure(Call<ObtaniaResponse<SignupResults>> call, Throwable t) {
                    super.onFailure(call, t);
                    onFailedToRefreshToken();
                    isJwtBeingRefreshed = false;
                }
            });
        }
    }

    /**
     * Drains the whole queue, giving each queued callback the sign-in's error in place of its own
     * original one, then its error and finish hooks.
     */
    private void onErrorToRefreshToken(ObtaniaResponse response) {
        while (pendingCalls.size() > 0) {
            Pair<Call, BaseApiCallback> pendingCall = pendingCalls.poll();

            Log.d("JWT Refresh", "Failing call " + pendingCall.first.getClass().getSimpleName() + "\nwith callback " + pendingCall.second.getClass().getSimpleName());

            pendingCall.second.onErrorResult(response);
            pendingCall.second.onErrorCaught();
            pendingCall.second.onFinish();
        }
    }

    /**
     * Same drain as for a sign-in error, but each queued callback gets onFailResult since there is
     * no error body to pass on.
     */
    private void onFailedToRefreshToken() {
        while (pendingCalls.size() > 0) {
            Pair<Call, BaseApiCallback> pendingCall = pendingCalls.poll();

            Log.d("JWT Refresh", "Failing call " + pendingCall.first.getClass().getSimpleName() + "\nwith callback " + pendingCall.second.getClass().getSimpleName());

            pendingCall.second.onFailResult();
            pendingCall.second.onErrorCaught();
            pendingCall.second.onFinish();
        }
    }

    private void onNewJwtRetrieved() {
        // Replays on a pool thread so the 150 ms pauses do not block the thread that delivered the
        // sign-in result.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                while (true) {
                    Pair<Call, BaseApiCallback> pendingCall;
                    synchronized (pendingCalls) {
                        // Polling and clearing the flag under the same lock means a call that
                        // refreshJwt queues while the flag is still set is always picked up by
                        // this loop before it stops.
                        pendingCall = pendingCalls.poll();
                        if (pendingCall == null) {
                            isJwtBeingRefreshed = false;
                            break;
                        }
                    }

                    Log.d("JWT Refresh", "Re-enqueueing call " + pendingCall.first.getClass().getSimpleName() + "\nwith callback " + pendingCall.second.getClass().getSimpleName());

                    // A Retrofit call runs only once, so each is cloned and enqueued with its
                    // original callback; the replay then goes through onResponse again.
                    pendingCall.first.clone().enqueue(pendingCall.second);
                    try {
                        // Spaces replays 150 ms apart; with five queued calls the last one is sent
                        // about 600 ms after the first.
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private boolean isTosError(ObtaniaResponse obtaniaResponse) {
        // Consent is signalled by a single error code, compared directly.
        return ApiError.ApiErrorCode.NeedUserConsent.getCode() == obtaniaResponse.error.code;
    }


    /**
     * The first consent error shows the dialog on the most recently resumed activity and later
     * ones only queue. With no resumed activity the flag is cleared and the call stays in the
     * shared queue with no dialog.
     */
    private void showTosDialog(final Call<T> oldCall) {
        synchronized (pendingCalls) {
            pendingCalls.add(new Pair<>(oldCall, this));
        }
        if (waitingForTosDialog) {
            return;
        }
        waitingForTosDialog = true;

        ObtaniaBaseActivity currentActivity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity();

        if (null == currentActivity) {
            waitingForTosDialog = false;
            return;
        }

        // The dialog's completion callback starts the replay; the dialog is kept in the static
        // field for pause and resume handling.
        tosDialog = new TosDialog(currentActivity, TosDialog.Mode.PostSignUp, () -> {
            onPostConsent();
        });

        FloatingViewManager.addTosDialog(currentActivity, tosDialog);
    }

    private void onPostConsent() {
        // Cleared before the replay starts, so a resume during the replay no longer re-shows the
        // dialog.
        tosDialog = null;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Drains the whole shared queue, including any calls the token flow left there.
                while (pendingCalls.size() > 0) {
                    Pair<Call, BaseApiCallback> pendingCall = pendingCalls.poll();
                    pendingCall.first.clone().enqueue(pendingCall.second);
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Cleared only after the queue is empty, so until then further consent errors
                // queue without opening a second dialog.
                waitingForTosDialog = false;
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void onResumeActivity(ObtaniaBaseActivity currentActivity) {
        // If we were in the middle of showing a dialog when last paused, then re-show it so the user can choose
        if (null == tosDialog) {
            return;
        }

        FloatingViewManager.addTosDialog(currentActivity, tosDialog);
    }

    public static void onPauseActivity(ObtaniaBaseActivity currentActivity) {
        // While still waiting on consent, take the dialog off screen so it can be re-added on resume;
        // otherwise forget it.
        if (waitingForTosDialog) {
            if (null != tosDialog) {
                FloatingViewManager.removeDialog(tosDialog);
            }

        } else {
            tosDialog = null;
        }
    }

}
