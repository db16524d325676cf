/*
 * Waits for stable autofocus, then captures a high-resolution image, appends it to Microbl's
 * result list on the UI thread and calls onDone.
 */
package com.velvefen.passbase_sdk.ui.microblink

import com.microblink.image.highres.HighResImageWrapper
import com.microblink.view.recognition.HighResImageListener

internal class HighResImageRunnable(private val microbl: Microbl, private val onDone: () -> Unit): Runnable {
    override fun run() {

        microbl.microblinkFocusHandler.onStableAutofocusListener {
            // If mRecognizerView is null, no capture happens and onDone is never called.
            microbl.mRecognizerView?.captureHighResImage(object : HighResImageListener {
                override fun onHighResImageAvailable(highResImageWrapper: HighResImageWrapper) {
                    microbl.runOnUiThread {
                        microbl.resultHighResImagesDocs.add(highResImageWrapper)
                        onDone()
                    }

                }
            })
        }

    }
}
