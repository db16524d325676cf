/*
 * Requests an offer wall and opens it from the host activity. startOfferWall sends the request
 * with fyberRequestCallback. When a result arrives, the callback either launches the returned
 * intent or shows a network-error dialog, and it dismisses the loading screen in both cases.
 */
package com.obtania.obtania.classes.viewcontrollers.users.coins

import android.content.Context
import android.content.Intent

import com.fyber.requesters.OfferWallRequester
import com.fyber.requesters.RequestCallback
import com.fyber.requesters.RequestError
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

class FyberManager(private val context: Context) {
    /**
     * Resolved once from the context. If it is null, both callback paths return without doing
     * anything.
     */
    private var obtaniaBaseActivity: ObtaniaBaseActivity? = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context)
    private var onVideoReadyCallback = {}
    private val fyberRequestCallback: RequestCallback = object : RequestCallback {
        override fun onAdAvailable(intent: Intent?) {
            // This is a strong reference held for the manager's lifetime.
            val activity = obtaniaBaseActivity ?: return

            // A null intent is ignored, so the loading screen is left showing.
            if (intent != null) {
                onVideoReadyCallback()
                activity.dismissLoadingScreen(null)
                activity.startActivity(intent)
            }
        }

        override fun onRequestError(requestError: RequestError?) {
            showFyberError()
        }
    }

    private fun showFyberError(){
        val obtaniaActivity = obtaniaBaseActivity ?:return

        obtaniaActivity.dismissLoadingScreen(null)
        FloatingViewManager.addDialog(obtaniaActivity, ConfirmationDialog(R.string.Network_Error.asString(), R.string.error_please_try_again.asString()).setAcceptText(R.string.OK).hideAcceptButton())
    }

    fun startOfferWall() {
        // The outcome comes later through fyberRequestCallback, not as a return value.
        OfferWallRequester.create(fyberRequestCallback)
                .closeOnRedirect(true)
                .request(context)
    }

}
