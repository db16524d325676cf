/*
 * Runs a sequence of face-position challenges for a liveness video. A Timer fires every 100 ms and
 * a Handler relays each tick to runtimeProcess, which compares the latest circle from
 * setFaceCircle with the target from setChallenge. It moves the state among PENDING, VERIFY,
 * COMPLETE and ERROR and tells the view what to draw and hint. Three Handlers act as timers:
 * validation completes a challenge, while a per-challenge timeout and a 20 s overall limit fail
 * the run. init and setChallenge start the tick loop, and release stops it together with every
 * timer.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual.face_detect

import android.os.Handler
import android.os.Message

import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.extension.delay

import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONObject

internal class FaceDetectPresenter(private val view: IFaceDetect.FaceDetectViewManager) {
    /**
     * Latest face circle from setFaceCircle; runtimeProcess reads it on every tick.
     */
    private var currentRuntimeFace: FVData.MCircle =
        FVData.MCircle(0f, 0f, 0f)
    /**
     * Starts at Float.MAX_VALUE so no face can match before setChallenge gives a target: MAX_VALUE
     * - 30 rounds back to MAX_VALUE, so a match would need x to equal it.
     */
    private var targetFaceCircle: FVData.MCircle =
        FVData.MCircle(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE)
    /**
     * Placeholder that init uses to draw the first target and background; setChallenge replaces
     * it.
     */
    private var currentChallenge: FVData.FVChallenge =
        FVData.FVChallenge(distance = FVData.FVDistance.INIT, timeout = 5000L, validDuration = 1000L)
    private var currentState: FVData.FVChallengeState =
        FVData.FVChallengeState.PENDING

    private var runtimeProcess: Timer? = null
    private var validateTimer: Handler? = null
    private var timeoutTimer: Handler? = null
    private var timeoutMaxTimer: Handler? = null

    /**
     * Time the last challenge completed, 0 until one does; delayStartNewChallenge spaces new
     * challenges from it.
     */
    private var lastCompleteChallengeTime = 0L
    private var startCurrentChallengeTime = 0L
    /**
     * Set when the first challenge's face first matches; it is the base for the ts_start and
     * ts_end offsets.
     */
    private var startFirstChallengeTime = 0L

    /**
     * Challenges set since the last destroyChallengeData; 1 marks the first one, which gets no
     * timeout timer and controls recording.
     */
    private var challengeCount = 0

    private fun cancelMaxTimeoutTimer() {
        timeoutMaxTimer?.removeCallbacksAndMessages(null)
        timeoutMaxTimer = null
    }

    private fun cancelTimeoutTimer() {
        timeoutTimer?.removeCallbacksAndMessages(null)
        timeoutTimer = null
    }

    private fun cancelValidationTimer() {
        validateTimer?.removeCallbacksAndMessages(null)
        validateTimer = null
    }

    /**
     * A face passes when its centre is within 30 of the target on each axis and its radius within
     * 20: for a target (100, 200, 80), a face (125, 190, 95) passes, while a radius of 101 fails.
     */
    private fun compareCircle(runtime: FVData.MCircle, target: FVData.MCircle): Boolean {
        val passX = runtime.x >= target.x - 30 && runtime.x <= target.x + 30
        val passY = runtime.y >= target.y - 30 && runtime.y <= target.y + 30
        val passRadius =
            runtime.radius >= target.radius - 20 && runtime.radius <= target.radius + 20
        return passX && passY && passRadius
    }

    /**
     * The logged times are offsets from the first match, so a challenge matched at 3000 ms and
     * completed at 4000 ms after it logs ts_start 3000 and ts_end 4000.
     */
    private fun completeChallenge() {
        val jsonObject = JSONObject()
        jsonObject.put("challenge_id", currentChallenge.id)
        jsonObject.put("ts_start", startCurrentChallengeTime - startFirstChallengeTime)
        jsonObject.put("ts_end", System.currentTimeMillis() - startFirstChallengeTime)
        APILog.videoTimestampJson.put(jsonObject)
        view.complete()
        lastCompleteChallengeTime = System.currentTimeMillis()
    }

    /**
     * Keeps at least 500 ms between a completion and the next challenge: 200 ms after a
     * completion, func goes to delay with 300 ms; before any completion it runs at once.
     */
    private fun delayStartNewChallenge(func: () -> Unit) {
        val now = System.currentTimeMillis()
        val diff = now - lastCompleteChallengeTime
        if (lastCompleteChallengeTime == 0L || diff >= 500L) {
            func()
        } else {
            delay(500 - diff) {
                func()
            }
        }
    }

    /**
     * The Timer thread only posts an empty message; the Handler is bound to the calling thread's
     * Looper and runs runtimeProcess there. The old Timer is cancelled first, so only one tick
     * loop runs.
     */
    private fun initRuntimeProcessTimer() {
        val handler = Handler { _: Message? ->
            runtimeProcess()
            true
        }
        runtimeProcess?.cancel()
        runtimeProcess = null
        runtimeProcess = Timer()
        runtimeProcess?.schedule(object : TimerTask() {
            override fun run() {
                handler.sendEmptyMessage(0)
            }
        }, 0L, 100L)
    }

    private fun runtimeProcess() {
        val compareResult = compareCircle(currentRuntimeFace, targetFaceCircle)
        // DETECTED FACE BUT NOT CORRECT LOCATION
        if (currentState == FVData.FVChallengeState.PENDING && !compareResult) {
            view.drawFace(currentRuntimeFace)

            // The first challenge shows the plain OUT hint; later ones show a hint for the
            // requested distance.
            if (challengeCount <= 1) {
                view.showHint(FVData.MessageTag.OUT)
            } else {
                when (currentChallenge.distance) {
                    FVData.FVDistance.INIT -> view.showHint(FVData.MessageTag.OUT)
                    FVData.FVDistance.CLOSE -> view.showHint(FVData.MessageTag.OUT_CLOSE)
                    FVData.FVDistance.FAR -> view.showHint(FVData.MessageTag.OUT_FAR)
                }
            }

            // Only later challenges time out while the face is out of place; startTimeoutTimer
            // posts only when no timer exists, so repeated ticks don't restart the countdown.
            if (challengeCount > 1) {
                startTimeoutTimer()
                view.drawTimeoutProgress(currentChallenge.distance, currentChallenge.timeout)
            }
        }

        // START VALIDATION DETECT TIME
        else if (currentState == FVData.FVChallengeState.PENDING && compareResult) {
            currentState = FVData.FVChallengeState.VERIFY

            startValidationTimer()
            cancelTimeoutTimer()

            view.drawFace(null)
            view.drawTargetProgress(currentChallenge.distance, currentChallenge.validDuration)
            view.clearTimeoutProgress()
            view.showHint(FVData.MessageTag.DETECT)

            // On the first challenge, the first match starts the recording and the 20 s overall
            // limit, and sets the base time for the log offsets.
            if (challengeCount == 1) {
                startFirstChallengeTime = System.currentTimeMillis()
                view.startRecord()
                startMaxTimeoutTimer()
            }

            startCurrentChallengeTime = System.currentTimeMillis()
        }

        // DETECTED FACE BUT NOT CORRECT LOCATION
        else if (currentState == FVData.FVChallengeState.VERIFY && !compareResult) {
            currentState = FVData.FVChallengeState.PENDING

            // Leaving the target while the first challenge is being validated stops the recording
            // and the overall limit, so the next match restarts both with a new base time; later
            // challenges start a fresh timeout instead.
            if (challengeCount > 1) {
                startTimeoutTimer()
                view.drawTimeoutProgress(currentChallenge.distance, currentChallenge.timeout)
            } else {
                view.stopRecord()
                cancelMaxTimeoutTimer()
            }

            cancelValidationTimer()
            view.clearTargetProgress(currentChallenge.distance)
            view.showHint(FVData.MessageTag.OUT)
        }

        // STILL IN DETECT TIME
        else if (currentState == FVData.FVChallengeState.VERIFY && compareResult) {
            view.drawFace(null)
            view.showHint(FVData.MessageTag.DETECT)
        }

        // CHALLENGE ERROR
        // CLEAR ALL
        else if (currentState == FVData.FVChallengeState.ERROR) {
            // Reached after a timeout; every tick clears the overlays and repeats SLOW until
            // setChallenge sets PENDING again.
            view.drawFace(null)
            view.clearTimeoutProgress()
            view.clearTargetProgress(currentChallenge.distance)
            view.showHint(FVData.MessageTag.SLOW)
        }

        // CHALLENGE COMPLETE
        // CLEAR ALL
        else if (currentState == FVData.FVChallengeState.COMPLETE) {
            // Every tick repeats the cleared view until setChallenge moves on; for the first
            // challenge GREAT is shown after DONE.
            view.drawFace(null)
            view.clearTimeoutProgress()
            view.clearTargetProgress(currentChallenge.distance)
            view.showHint(FVData.MessageTag.DONE)

            if (challengeCount == 1) view.showHint(FVData.MessageTag.GREAT)
        }
    }

    /**
     * 20000 ms after the first match, this fails whatever challenge is active: it resets the
     * challenge data, marks ERROR and clears the timestamp log.
     */
    private fun startMaxTimeoutTimer() {
        if (timeoutMaxTimer == null) {
            timeoutMaxTimer = Handler()
            timeoutMaxTimer?.postDelayed({
                destroyChallengeData()
                currentState =
                    FVData.FVChallengeState.ERROR
                view.drawTarget(currentChallenge.distance, currentState)
                timeoutChallenge()
                cancelMaxTimeoutTimer()
            }, 20000L)
        }
    }

    /**
     * Fails the current challenge after its timeout in ms, 5000 for the placeholder; a face match
     * or a new challenge cancels it.
     */
    private fun startTimeoutTimer() {
        if (timeoutTimer == null) {
            timeoutTimer = Handler()
            timeoutTimer?.postDelayed({
                destroyChallengeData()
                currentState =
                    FVData.FVChallengeState.ERROR
                view.drawTarget(currentChallenge.distance, currentState)
                timeoutChallenge()
            }, currentChallenge.timeout)
        }
    }

    /**
     * Completes the challenge once the face has stayed matched for validDuration; leaving the
     * target earlier cancels it in runtimeProcess. Nulling the handler in the callback lets the
     * next challenge post a new one.
     */
    private fun startValidationTimer() {
        if (validateTimer == null) {
            validateTimer = Handler()
            validateTimer?.postDelayed({
                currentState =
                    FVData.FVChallengeState.COMPLETE
                view.drawTarget(currentChallenge.distance, currentState)
                cancelValidationTimer()
                completeChallenge()
            }, currentChallenge.validDuration)
        }
    }

    /**
     * Replaces the timestamp log with an empty array, so a failed run leaves no entries, then
     * passes the view's timeout call to delay.
     */
    private fun timeoutChallenge() {
        APILog.videoTimestampJson = JSONArray()
        delay {
            view.timeout()
        }
    }

    /**
     * Setting challengeCount to 0 makes the next setChallenge count as the first again, which ties
     * recording and the overall limit to it.
     */
    fun destroyChallengeData() {
        challengeCount = 0
        cancelMaxTimeoutTimer()
        cancelTimeoutTimer()
        cancelValidationTimer()
    }

    /**
     * The drawing goes to delay while the tick loop starts at once against the placeholder target,
     * which no face can match.
     */
    fun init() {
        delay {
            view.drawBackgroundWithHole(currentChallenge.distance)
            view.drawTarget(currentChallenge.distance, currentState)
        }
        initRuntimeProcessTimer()
    }

    fun release() {
        destroyChallengeData()
        runtimeProcess?.cancel()
        runtimeProcess = null
    }

    /**
     * Runs inside delayStartNewChallenge, so it may apply up to 500 ms later. It resets to
     * PENDING, drops any running validation and timeout timers, and restarts the tick loop, while
     * the overall limit keeps running.
     */
    fun setChallenge(fvChallenge: FVData.FVChallenge, newTargetCircle: FVData.MCircle) {
        delayStartNewChallenge {
            currentChallenge = fvChallenge
            challengeCount++
            currentState =
                FVData.FVChallengeState.PENDING
            targetFaceCircle = newTargetCircle
            view.drawTarget(currentChallenge.distance, currentState)
            view.drawBackgroundWithHole(currentChallenge.distance)
            cancelValidationTimer()
            cancelTimeoutTimer()
            initRuntimeProcessTimer()
        }
    }

    fun setFaceCircle(circle: FVData.MCircle?) {
        // Without a detected face, use a circle that can never match the target
        currentRuntimeFace = circle ?: FVData.MCircle(0f, 0f, 5000f)
    }

}
