/*
 * Manual scan action that logs the click, asks the recognizer view for a high-resolution image and
 * hands it to onGetHighResPhoto.
 */
package com.velvefen.passbase_sdk.ui.microblink

import com.microblink.image.highres.HighResImageWrapper
import com.microblink.view.recognition.HighResImageListener
import com.velvefen.passbase_sdk.data.APILog

internal class ScanButtonAction(val microbl: Microbl): ()->Unit {
    override fun invoke() {
        APILog().addToFileLog("MicroblinkScreen click on scan button")
        // When mRecognizerView is null, only the log entry happens.
        microbl.mRecognizerView?.captureHighResImage( object: HighResImageListener {
            override fun onHighResImageAvailable(highResImageWrapper: HighResImageWrapper) {
                microbl.onGetHighResPhoto(highResImageWrapper)
            }
        })
    }

}
