/*
 * Handles the end of first-side recognition by either moving Microbl to the second side or
 * finishing the scan.
 */
package com.velvefen.passbase_sdk.ui.microblink

import com.microblink.metadata.recognition.FirstSideRecognitionCallback

internal class FirstSideRecognitionHandler(private val microbl: Microbl) :

    FirstSideRecognitionCallback {

    override fun onFirstSideRecognitionFinished() {
        if (microbl.doc.isNeedBackSide) {
            // For two-sided documents, a high-resolution capture of the first side finishes first,
            // and only then do the side switch, indicator reset, animations and hint run.
            microbl.getHighResImage {
                microbl.mCurrentCombinedSide = Microbl.CombinedSide.SECOND_SIDE


                microbl.clearScanIndicatorViews()
                microbl.reportStepStart(true)
                microbl.showFrontBackAnimation {
                    microbl.showScanAnimation()
                }

                microbl.showHint(true)

            }
        } else {
            // Single-sided documents pause scanning and report success, both on the UI thread.
            microbl.runOnUiThread { microbl.pauseScanning(); microbl.onScanDoneWithSuccess() }
        }
    }
}
