/*
 * Turns raw autofocus callbacks into a single "focus is stable" signal. onAutofocusStopped arms a
 * Handler that posts true to the LiveData after two seconds, and onAutofocusStartedOrField posts
 * false and cancels that pending message, so only a two-second quiet period gets through.
 * onStableAutofocusListener attaches an observer, tied to the lifecycle owner, that runs its
 * action on the first true. destroy detaches observers, cancels any pending message and installs a
 * fresh LiveData.
 */
package com.velvefen.passbase_sdk.ui.microblink

import android.os.Handler
import android.os.Message
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.velvefen.passbase_sdk.extension.sendApiFileLog

internal class MicroblinkFocusHandler(private val lifecycleOwner: LifecycleOwner) {
    private var cHandler: Handler? = null
    /**
     * Quiet period in milliseconds between autofocus stopping and the stable signal.
     */
    private val delay = 2000L

    private var liveData = MutableLiveData<Boolean>()

    init {
        "MicroblinkFocusHandler init".sendApiFileLog()
    }

    fun destroy() {
        liveData.removeObservers(lifecycleOwner)
        // A fresh LiveData has no value, so a listener added after destroy cannot receive a
        // leftover true.
        liveData = MutableLiveData()
        cHandler?.removeCallbacksAndMessages(null)
        cHandler = null
    }

    fun onAutofocusStartedOrField() {
        "MicroblinkFocusHandler onAutofocus Started/Field".sendApiFileLog()
        liveData.postValue(false)
        cHandler?.removeCallbacksAndMessages(null)
        cHandler = null
    }

    fun onAutofocusStopped() {
        // Any earlier handler is cleared before it is replaced, so a message it already queued
        // cannot post true.
        cHandler?.removeCallbacksAndMessages(null)
        // Handler(Callback) binds to the calling thread's Looper, so this method must run on a
        // thread that has one.
        cHandler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                "MicroblinkFocusHandler onAutofocus Stopped in Handler".sendApiFileLog()
                liveData.postValue(true)
                // The handler clears itself after firing, so a later start call has nothing left
                // to cancel.
                cHandler?.removeCallbacksAndMessages(null)
                cHandler = null
                return true
            }
        }).apply {
            sendEmptyMessageDelayed(0, delay)
        }
    }

    fun onStableAutofocusListener(action: () -> Unit) {
        "MicroblinkFocusHandler onStableAutofocusListener call".sendApiFileLog()
        // LiveData hands its latest value to a new active observer, so if true was already posted
        // the action can run straight away.
        liveData.observe(lifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                if (t) {
                    "MicroblinkFocusHandler stableAutofocus action".sendApiFileLog()
                    // This removes every observer on the LiveData, not only this one, so each
                    // registered action fires at most once.
                    liveData.removeObservers(lifecycleOwner)
                    action()
                }
            }
        })
    }
}
