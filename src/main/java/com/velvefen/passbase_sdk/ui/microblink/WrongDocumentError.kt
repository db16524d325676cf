/*
 * Shows an error reticle on Microbl's center image, fading it in over 300 ms, then after 1500 ms
 * fades the default reticle back in and restarts scanning.
 */
package com.velvefen.passbase_sdk.ui.microblink

import android.os.Handler
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.APILog.APILogType

internal class WrongDocumentError(val microbl: Microbl) : ()->Unit {
    override fun invoke() {
        // The warning text is fixed and carries no details of the document actually scanned.
        APILog().sendMessage("user tried to scan PASSPORT instead of DRIVERS_LICENSE", APILogType.WARNING)
        microbl.centerAnimImg.alpha = 0f
        microbl.centerAnimImg.setImageResource(R.drawable.mb_reticle_error)
        microbl.centerAnimImg.animate().alpha(1f).setDuration(300).start()
        // Handler() binds to the calling thread's looper, so the delayed reset and restartScan run
        // on that same thread.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                microbl.centerAnimImg.alpha = 0f
                microbl.centerAnimImg.setImageResource(R.drawable.mb_reticle_default)
                microbl.centerAnimImg.animate().alpha(1f).setDuration(300).start()
                microbl.restartScan()
            }
        }, 1500)
    }
}
