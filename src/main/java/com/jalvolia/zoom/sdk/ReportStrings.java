/*
 * Processes one camera frame on the handler's executor. run checks sessionState, counts the frame
 * and, from the fourth frame of a session on, passes it to SessionInfo.g, then copies the outcome
 * into the PhoenixHandler and triggers its dispatch methods. In light mode only PRE_SESSION frames
 * are analysed and the feedback hint drives dispatchLightModeUpdate; otherwise the Zoom result
 * drives dispatchResult, and a final result moves the session to WAITING_TO_FINISH. The static
 * helpers place characters of a value into a random 32-character hex string.
 */
package com.jalvolia.zoom.sdk;

import java.util.Random;
import java.util.UUID;

final class ReportStrings implements Runnable {

    private PhoenixHandler handler;
    private byte[] data;
    private int orientation;
    private Boolean flag;
    private int offset;
    private int length;

    ReportStrings(PhoenixHandler handler, byte[] data, int offset, int length, int orientation, Boolean flag) {
        this.handler = handler;
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.orientation = orientation;
        this.flag = flag;
    }

    // Hides the value in a random hex string at a random index; the index digit is written at position 1.
    static String embedValue(String value) {
        Random rand = new Random();
        int start = rand.nextInt(8) + 2;
        String uuid = UUID.randomUUID().toString().replace("-", "");
        // Swap in value
        String retarget = uuid.substring(0, 1) + Integer.toString(start) + uuid.substring(2);
        // start is 2 to 9. For example, start 5 puts '5' at index 1 and value in place of the
        // character at index 5, so a one-character value keeps the length at 32.
        return retarget.substring(0, start) + value + retarget.substring(start + 1);
    }

    static String embedChars(String value) {
        Random rand = new Random();
        int start = rand.nextInt(8) + 2;
        String uuid = UUID.randomUUID().toString().replace("-", "");
        // Swap in index
        String retarget = uuid.substring(0, 1) + Integer.toString(start) + uuid.substring(2);
        // With start 2 to 9 this is 22 to 29, so the two characters never collide with each other
        // or with index 1. For example, start 3 puts the first character at index 3 and the second
        // at index 28. value needs at least two characters, or charAt throws.
        int startLast = uuid.length() - start - 1;
        // Swap in chars
        retarget = retarget.substring(0, start) + value.charAt(0) + retarget.substring(start + 1);
        return retarget.substring(0, startLast) + value.charAt(1) + retarget.substring(startLast + 1);
    }

    @Override
    public void run() {
        try {
            if (this.handler.isLightModeSession) {
                boolean preSession;
                synchronized (handler.stateLock) {
                    preSession = this.handler.sessionState == PhoenixHandler.Code.PRE_SESSION;
                }
                // frameCount rises only in PRE_SESSION because && short-circuits, and the first
                // three such frames are skipped.
                if (preSession && ++this.handler.frameCount >= 4) {
                    SessionInfo.g(this.data, this.flag, this.offset, this.length, this.orientation, true);
                    if (this.handler.sessionStep == DetectionPhase.DETECTING_FACE_EXPRESSION) {
                        this.handler.expressionResult = SessionInfo.getFeedbackHint();
                    }
                    // Once dispatchLightModeUpdate clears awaitingStart, later frames are still
                    // analysed but no longer dispatched.
                    if (this.handler.awaitingStart) {
                        this.handler.dispatchLightModeUpdate();
                    }
                }
            } else {
                PhoenixHandler.Code finishCode = PhoenixHandler.Code.WAITING_TO_FINISH;
                boolean finished;
                synchronized (handler.stateLock) {
                    PhoenixHandler.Code state = this.handler.sessionState;
                    finished = (state == PhoenixHandler.Code.FINISHED || state == finishCode || state == PhoenixHandler.Code.MID_ENROLLMENT);
                }
                if (!finished && ++this.handler.frameCount >= 4) {
                    SessionInfo.g(this.data, this.flag, this.offset, this.length, this.orientation, false);
                    this.handler.processingState = SessionInfo.getZoomResult();
                    this.handler.sessionResult = SessionInfo.getSessionResult();
                    // Either check moves the state to WAITING_TO_FINISH, after which
                    // canAcceptFrame refuses new frames and the hang task skips the session.
                    if (this.handler.processingState.isComplete()) {
                        this.handler.sessionState = finishCode;
                    }
                    if (this.handler.processingState == ZoomResult.PROCESSING_COMPLETE_TIMED_OUT
                            || this.handler.processingState == ZoomResult.PROCESSING_COMPLETE_FAILURE
                            || this.handler.processingState == ZoomResult.PROCESSING_COMPLETE_SUCCESS) {
                        this.handler.sessionState = finishCode;
                    }
                    this.handler.dispatchResult();
                }
            }
        } catch (Throwable exception) {
            // Every throwable is caught, so the single executor thread stays available for later
            // frames.
            exception.printStackTrace();
        } finally {
            // Always undoes submitFrame's claim; without it, canAcceptFrame and tryAcquire would
            // refuse every later frame.
            this.handler.isProcessing = false;
            this.handler.frameSemaphore.release();
        }
    }
}
