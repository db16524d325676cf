/*
 * Timer task that places Microbl's help text 1000 px up and slides it into place over 300 ms, then
 * cancels and clears the bottom-panel timer.
 */
package com.velvefen.passbase_sdk.ui.microblink

import android.view.View
import java.util.TimerTask

internal class HelpTextShowTask(val microbl: Microbl): TimerTask() {
    override fun run() {
        microbl.runOnUiThread(Runnable {
            microbl.helpText.setTranslationY(-1000f)
            microbl.helpText.setVisibility(View.VISIBLE)
            microbl.helpText.animate().setDuration(300).translationY(0f).start()
        })
        // The view work is posted to the UI thread, while this timer cleanup runs on the timer
        // thread.
        if (microbl.timerBottomPanel != null) microbl.timerBottomPanel!!.cancel()
        microbl.timerBottomPanel = null
    }
}
