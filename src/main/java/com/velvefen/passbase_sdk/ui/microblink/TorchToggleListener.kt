/*
 * Click listener that logs the tap and asks the recognizer view to set the torch to the opposite
 * of mTorchOn.
 */
package com.velvefen.passbase_sdk.ui.microblink

import android.view.View
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.APILog.APILogType
import org.json.JSONObject

internal class TorchToggleListener(private val microbl: Microbl): View.OnClickListener {

    override fun onClick(view: View?) {
        APILog().addToFileLog("MicroblinkScreen click on microblink flash")
        microbl.mRecognizerView?.setTorchState(
                !microbl.mTorchOn
        ) { success ->
            if (success) {
                APILog().sendMessage("microblink_torch", APILogType.DEBUG, JSONObject().put("screen", microbl.getScreenStr()))
                // mTorchOn flips only after a successful change, so a failed request leaves the
                // flag and icon unchanged.
                microbl.mTorchOn = !microbl.mTorchOn

                // The icon update is posted to the UI thread with the flag's new value.
                microbl.runOnUiThread { microbl.setTorchButtonIcon(microbl.mTorchOn) }
            }
        }
    }

}
