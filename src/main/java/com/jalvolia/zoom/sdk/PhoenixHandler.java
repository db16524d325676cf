/*
 * Runs one face-capture session at a time through a single shared handler built by getInstance.
 * startLightModeCheck and startZoomSession move sessionState through the Code states, and
 * submitFrame hands at most one camera frame at a time to a single-thread executor as a
 * ReportStrings task. That task analyses the frame through SessionInfo, stores the outcome in
 * processingState, sessionResult or expressionResult, and calls dispatchResult or
 * dispatchLightModeUpdate, which post listener callbacks to the activity's UI thread. A timer task
 * started by startZoomSession times out a session once frames have flowed past the hang threshold.
 * stateLock guards sessionState reads, the timer guards the hang-check fields, and the handler's
 * own monitor guards listeners and session transitions.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

final class PhoenixHandler {

    /**
     * Light mode enters PRE_SESSION and a Zoom session runs in PROCESSING. A completed result
     * parks the session in WAITING_TO_FINISH until stopSession or finishSession moves it to
     * FINISHED. No method here assigns MID_ENROLLMENT; it is only tested.
     */
    enum Code {
        NOT_STARTED, PRE_SESSION, PROCESSING, MID_ENROLLMENT, WAITING_TO_FINISH, FINISHED
    }

    public DetectionPhase sessionStep;

    /**
     * Static and volatile, so these outlive any one handler and can be read across threads.
     */
    static volatile String sessionId = "";
    static volatile String requestId = "";

    FeedbackHint expressionResult = FeedbackHint.SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED;
    Code sessionState = Code.NOT_STARTED;
    final Object stateLock = new Object();

    private final Timer timer = new Timer();
    private TimerTask timerTask = null;
    private Date processingStart = null;
    /**
     * Time allowed since the first offered frame before the hang check fires; for example, an
     * interval of 10 ms gives 15000 ms.
     */
    private static final long hangThresholdMillis = 1500 * CaptureSettings.intervalMillis;

    private static PhoenixHandler instance;
    private final WeakReference<Activity> activityRef;

    boolean isLightModeSession = false;
    /**
     * awaitingStart limits the READY_TO_START_ZOOM_SESSION callback to one per light-mode check,
     * and it gates every light-mode dispatch from ReportStrings; startLightModeCheck sets it back
     * to true.
     */
    boolean awaitingStart = true;

    private ExecutorService executor;
    private ArrayList<WeakReference<ExpressionListener>> expressionListeners;
    private ArrayList<WeakReference<ProcessingListener>> processingListeners;

    /**
     * Counts frames run since the last start call; ReportStrings analyses only from the fourth on,
     * so frames 1 to 3 are counted but skipped.
     */
    int frameCount;
    ZoomResult processingState;
    SessionResult sessionResult;
    private FrameData currentFrame;

    /**
     * One permit plus isProcessing keep at most one frame in flight: submitFrame takes both and
     * ReportStrings.run gives both back in its finally block. Frames that arrive meanwhile are
     * dropped, not queued.
     */
    Semaphore frameSemaphore = new Semaphore(1);
    boolean isProcessing = false;

    interface ExpressionListener {
        void onNoFaceDetected();

        void onExpressionResult(FeedbackHint faceExpression);
    }

    interface ProcessingListener {
        void onSuccess();

        void onComplete(ZoomResult result, SessionResult sessionResult);

        void onTimeout();

        void onFailure();
    }

    /**
     * Setting sessionId to null makes the first newSessionId call generate an ID, even though the
     * static starts out empty.
     */
    private PhoenixHandler(Activity context) {
        activityRef = new WeakReference<>(context);
        executor = Executors.newSingleThreadExecutor();
        expressionListeners = new ArrayList<>(2);
        processingListeners = new ArrayList<>(2);

        sessionId = null;
    }

    /**
     * Only requestId changes: each call stores a fresh random UUID there and leaves sessionId
     * alone.
     */
    static void ensureSessionId() {
        requestId = UUID.randomUUID().toString();
    }

    /**
     * A null or non-empty sessionId is replaced by a new UUID; an empty one stays empty until
     * something else assigns it.
     */
    private static void newSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        } else {
            final String emptySessionId = "";
            if (!sessionId.equals(emptySessionId)) {
                sessionId = UUID.randomUUID().toString();
            }
        }
    }

    /**
     * Builds the handler and runs SessionInfo.initialize only on the first call after class load
     * or after shutdownInstance. Later calls ignore their context, so the weak activity reference
     * stays bound to the first activity.
     */
    static synchronized PhoenixHandler getInstance(Activity context) throws Throwable {
        if (instance == null) {
            instance = new PhoenixHandler(context);
            SessionInfo.initialize(context, false);
        }
        return instance;
    }

    static synchronized void shutdownInstance() {
        if (instance != null) {
            // The order matters. cleanUp first turns PRE_SESSION or PROCESSING into
            // WAITING_TO_FINISH and shuts the executor down. stopSession(true) can then move the
            // state to FINISHED and report a forced exit, and awaitTermination has a shut-down
            // executor to wait on.
            instance.cleanUp();
            instance.stopSession(true);
            try {
                // Waits up to two seconds for a frame already on the executor; a timeout is only
                // logged, and the singleton is cleared either way, as it is on interruption.
                if (!instance.executor.awaitTermination(2, TimeUnit.SECONDS)) {
                    Log.e("PhoenixHandler", "Unhandled error: Timeout while waiting for phoenix processing to stop.");
                }
            } catch (InterruptedException ignored) {}
            instance = null;
        }
    }

    /**
     * Only PRE_SESSION and PROCESSING are moved to WAITING_TO_FINISH, which stops canAcceptFrame
     * admitting frames. After executor.shutdown, submitFrame's execute is rejected and undoes its
     * own claim.
     */
    final void cleanUp() {
        synchronized (stateLock) {
            if (sessionState == Code.PRE_SESSION || sessionState == Code.PROCESSING) {
                sessionState = Code.WAITING_TO_FINISH;
            }
        }
        cancelHangCheck();
        expressionListeners.clear();
        processingListeners.clear();
        executor.shutdown();
    }

    /**
     * Unlike stopSession, this also ends PRE_SESSION and does not cancel the hang check.
     * SessionInfo.a(true) runs only on an actual transition, so repeated calls do nothing.
     */
    final synchronized void finishSession() {
        boolean finished = false;
        synchronized (stateLock) {
            if (sessionState == Code.PRE_SESSION || sessionState == Code.PROCESSING || sessionState == Code.WAITING_TO_FINISH) {
                sessionState = Code.FINISHED;
                finished = true;
            }
        }
        if (finished) {
            SessionInfo.a(true);
        }
    }

    /**
     * Returns false only when SessionInfo.b rejects the token, before any timer or metadata is
     * set, though frameCount and isLightModeSession are already reset. From PROCESSING the state
     * is left as it is, and the call still reschedules the hang check and returns true.
     */
    final synchronized boolean startZoomSession(Context context, String accessToken) {
        frameCount = 0;
        isLightModeSession = false;
        switch (sessionState) {
            case NOT_STARTED:
            case FINISHED:
            case PRE_SESSION:
                if (!SessionInfo.b(accessToken)) {
                    return false;
                }
                sessionState = Code.PROCESSING;
                if (SessionManager.isWifiConnected(context)) {
                    SessionInfo.h();
                }
                if (EncryptedSettings.isEnabled(context)) {
                    SessionInfo.j();
                }
                newSessionId();
                break;
            case MID_ENROLLMENT:
            case WAITING_TO_FINISH:
                // Resuming from MID_ENROLLMENT or WAITING_TO_FINISH skips the token check and
                // calls SessionInfo.r() instead.
                SessionInfo.r();
                sessionState = Code.PROCESSING;
                newSessionId();
                break;
            default:
                break;
        }
        synchronized (timer) {
            // Cancelling first leaves at most one hang task and clears processingStart, so elapsed
            // time counts from the first frame submitted after this start.
            cancelHangCheck();
            final PhoenixHandler handler = this;
            // Times the session out once frames have been arriving for longer than the hang threshold.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (handler.stateLock) {
                        // Sessions that are already ending are skipped, but the task keeps firing
                        // until cancelHangCheck.
                        if (sessionState == Code.FINISHED || sessionState == Code.WAITING_TO_FINISH || sessionState == Code.MID_ENROLLMENT) {
                            return;
                        }
                    }
                    if (processingStart != null) {
                        long elapsed = new Date().getTime() - processingStart.getTime();
                        if (elapsed > hangThresholdMillis) {
                            ErrorReporter.reportThrowable(new Throwable("Phoenix hang was detected"));
                            handler.stopSession(false);
                            handler.processingState = ZoomResult.PROCESSING_COMPLETE_TIMED_OUT;
                            handler.dispatchResult();
                        }
                    }
                }
            };
            // The first check comes after intervalMillis and then every 10 s, so a hang is noticed
            // up to 10 s after the threshold passes.
            timer.scheduleAtFixedRate(timerTask, CaptureSettings.intervalMillis, 10000L);
        }
        // Metadata goes to SessionInfo after newSessionId, so the ID sent belongs to this session.
        SessionInfo.s(sessionId);
        SessionInfo.x(SessionManager.getHardwareId(context));
        SessionInfo.u(SessionInfo.platformName);
        SessionInfo.y(Build.MODEL);
        SessionInfo.w(context.getPackageName());
        SessionInfo.v("8.7.0");
        SessionInfo.C(SessionHistory.getStatusCounts());

        return true;
    }

    private void cancelHangCheck() {
        synchronized (timer) {
            processingStart = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    /**
     * Copies the surviving listeners into strong references, skipping collected ones, so callbacks
     * loop over a snapshot. A listener that adds or removes listeners therefore cannot disturb the
     * iteration.
     */
    private synchronized List<ExpressionListener> copyExpressionListeners() {
        List<ExpressionListener> copy = new ArrayList<>(expressionListeners.size());
        for (WeakReference<ExpressionListener> l : expressionListeners) {
            ExpressionListener e = l.get();
            if (e != null) { copy.add(e); }
        }
        return copy;
    }
    private synchronized void notifyExpressionResult() {
        for (ExpressionListener listener : copyExpressionListeners()) {
            listener.onExpressionResult(expressionResult);
        }
    }
    private synchronized void notifyExpressionError() {
        for (ExpressionListener listener : copyExpressionListeners()) {
            listener.onNoFaceDetected();
        }
    }

    private synchronized List<ProcessingListener> copyProcessingListeners() {
        List<ProcessingListener> processingCopy = new ArrayList<>(processingListeners.size());
        for (WeakReference<ProcessingListener> cl : processingListeners) {
            ProcessingListener p = cl.get();
            if (p != null) { processingCopy.add(p); }
        }
        return processingCopy;
    }
    private synchronized void notifySuccess() {
        for (ProcessingListener listener : copyProcessingListeners()) {
            listener.onSuccess();
        }
    }
    private synchronized void notifyTimedOut() {
        for (ProcessingListener listener : copyProcessingListeners()) {
            listener.onTimeout();
        }
    }
    private synchronized void notifyFailure() {
        for (ProcessingListener listener : copyProcessingListeners()) {
            listener.onFailure();
        }
    }
    /**
     * processingState and sessionResult are read when the UI thread runs this, not when
     * dispatchResult posted it.
     */
    synchronized void dispatchSessionUpdate() {
        for (ProcessingListener listener : copyProcessingListeners()) {
            listener.onComplete(processingState, sessionResult);
        }
    }

    final synchronized void addExpressionListener(ExpressionListener listener) {
        expressionListeners.add(new WeakReference<>(listener));
    }

    /**
     * Matches by identity and removes every matching entry, so a listener added twice is fully
     * removed; passing null removes entries whose referent was collected.
     */
    final synchronized void removeExpressionListener(ExpressionListener listener) {
        for (Iterator<WeakReference<ExpressionListener>> i = expressionListeners.iterator(); i.hasNext(); ) {
            ExpressionListener ref = i.next().get();
            if (ref == listener) {
                i.remove();
            }
        }
    }

    final synchronized void addProcessingListener(ProcessingListener listener) {
        processingListeners.add(new WeakReference<>(listener));
    }

    final synchronized void removeProcessingListener(ProcessingListener listener) {
        for (Iterator<WeakReference<ProcessingListener>> i = processingListeners.iterator(); i.hasNext(); ) {
            ProcessingListener ref = i.next().get();
            if (ref == listener) {
                i.remove();
            }
        }
    }

    /**
     * Only PROCESSING and WAITING_TO_FINISH end here, so a PRE_SESSION light-mode check stays as
     * it is. The hang check is cancelled in every case, but SessionInfo.e runs only on a real
     * transition.
     */
    final synchronized void stopSession(boolean forceExit) {
        boolean finished = false;
        synchronized (stateLock) {
            if (sessionState == Code.PROCESSING || sessionState == Code.WAITING_TO_FINISH) {
                sessionState = Code.FINISHED;
                finished = true;
            }
        }
        cancelHangCheck();
        if (finished) {
            SessionInfo.e(forceExit);
        }
    }

    /**
     * Frames are admitted in PRE_SESSION, PROCESSING and MID_ENROLLMENT while no other frame is in
     * flight; NOT_STARTED, WAITING_TO_FINISH and FINISHED refuse them.
     */
    boolean canAcceptFrame() {
        synchronized (stateLock) {
            return (sessionState == Code.PRE_SESSION || sessionState == Code.PROCESSING || sessionState == Code.MID_ENROLLMENT) && !isProcessing;
        }
    }

    /**
     * Keeps the caller's array by reference, with offset and length marking the frame inside it.
     */
    final static class FrameData {
        final byte[] data;
        final int offset, length;

        FrameData(byte[] data, int offset, int length) {
            this.data = data;
            this.offset = offset;
            this.length = length;
        }
    }

    final FrameData getCurrentFrame() {
        return currentFrame;
    }

    /**
     * The light-mode fields are reset before the state is checked, so they change even when false
     * is returned. From NOT_STARTED or FINISHED the call needs SessionInfo.c() and enters
     * PRE_SESSION; from PROCESSING it returns true with no state change; from the other states it
     * returns false.
     */
    final synchronized boolean startLightModeCheck(Context context) {
        frameCount = 0;
        isLightModeSession = true;
        awaitingStart = true;
        sessionStep = DetectionPhase.DETECTING_LIGHT_MODE;
        switch (sessionState) {
            case NOT_STARTED:
            case FINISHED:
                if (!SessionInfo.c()) {
                    return false;
                }
                sessionState = Code.PRE_SESSION;
                if (SessionManager.isWifiConnected(context)) {
                    SessionInfo.h();
                }
                if (EncryptedSettings.isEnabled(context)) {
                    SessionInfo.j();
                }
                newSessionId();
                break;
            case MID_ENROLLMENT:
            case PRE_SESSION:
            case WAITING_TO_FINISH:
                return false;
            default:
                break;
        }
        return true;
    }

    void submitFrame(byte[] data, int offset, int length, int orientation, Boolean cameraFacingFront) {
        // currentFrame and processingStart are updated even for frames that are then dropped, so
        // getCurrentFrame shows the latest camera frame and the hang clock starts on the first
        // frame offered.
        currentFrame = new FrameData(data, offset, length);
        if (processingStart == null) {
            processingStart = new Date();
        }
        if (!canAcceptFrame()) {
            return;
        }
        if (!frameSemaphore.tryAcquire()) {
            return;
        }
        isProcessing = true;
        try {
            executor.execute(new ReportStrings(this, data, offset, length, orientation, cameraFacingFront));
        } catch (RejectedExecutionException ree) {
            isProcessing = false;
            frameSemaphore.release();
        }
    }

    /**
     * Does nothing while the activity is collected or the result is still computing. Timeout,
     * failure and success each go to their own callback, and any other result goes to onComplete
     * with sessionResult.
     */
    final synchronized void dispatchResult() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (processingState == ZoomResult.PROCESSING_COMPLETE_STILL_COMPUTING) {
            return;
        } else if (processingState == ZoomResult.PROCESSING_COMPLETE_TIMED_OUT) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyTimedOut();
                }
            });
        } else if (processingState == ZoomResult.PROCESSING_COMPLETE_FAILURE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyFailure();
                }
            });
        } else if (processingState == ZoomResult.PROCESSING_COMPLETE_SUCCESS) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifySuccess();
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchSessionUpdate();
                }
            });
        }
    }

    /**
     * DETECTING_LIGHT_MODE sends nothing. READY_TO_START_ZOOM_SESSION sends onNoFaceDetected once
     * and clears awaitingStart, which stops ReportStrings calling here until startLightModeCheck.
     * Any other phase sends the current expressionResult.
     */
    final synchronized void dispatchLightModeUpdate() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (sessionStep == DetectionPhase.DETECTING_LIGHT_MODE) {
            return;
        }
        else if (sessionStep == DetectionPhase.READY_TO_START_ZOOM_SESSION) {
            if (awaitingStart) {
                awaitingStart = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyExpressionError();
                    }
                });
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyExpressionResult();
                }
            });
        }
    }
}
