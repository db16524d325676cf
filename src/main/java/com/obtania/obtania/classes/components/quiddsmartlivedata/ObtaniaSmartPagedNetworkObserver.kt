/*
 * Handles paged resource emissions on the UI side by turning each status into a callback and a
 * loading flag. Success passes the items to onSuccess, and errors go to onFailed. onFailed builds
 * a title and message, then shows a dialog on the given activity or on the most recently resumed
 * one. With no activity it shows a toast instead. Loading changes reach a refresh activity under
 * apiId, and subclasses can override any step.
 */
package com.obtania.obtania.classes.components.quiddsmartlivedata

import android.content.Context

import androidx.lifecycle.Observer

import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.components.resourcedata.ObtaniaPagedResource
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.enums.Enums.ObtaniaResourceStatus
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog

abstract class ObtaniaSmartPagedNetworkObserver constructor(
    private val activity: ObtaniaBaseActivity? = null,
    private val apiId: Int = -1
) : Observer<ObtaniaPagedResource> {
    override fun onChanged(resource: ObtaniaPagedResource?) {
        // A null resource and LOADING both fall to the else branch and report loading.
        when (resource?.status) {
            ObtaniaResourceStatus.SUCCESS -> {
                // Missing data is passed on as an empty list, before loading is turned off.
                onSuccess(resource.data ?: emptyList(), resource)
                onUpdateLoadingStatus(false)
            }
            ObtaniaResourceStatus.ERROR -> {
                onFailed(resource.errorCode, resource.errorMessage)
                onUpdateLoadingStatus(false)
            }
            else -> onUpdateLoadingStatus(true)
        }
    }

    //==============================================================================================
    abstract fun onSuccess(items: List<ObtaniaSmartPageItem>, resource: ObtaniaPagedResource)
    open fun onGetFailedTitle(errorCode: Int?, errorMessage: String?) : String? {
        // The server message serves as the title when present; otherwise a generic network error
        // string is used.
        return errorMessage ?: ResourceManager.getResourceString(R.string.Network_Error)
    }

    open fun onGetFailedMessage(errorCode: Int?, errorMessage: String?): String? {
        // Gives a generic text only when the server message is missing or blank. Example: a
        // message of "  " becomes the title, and this generic text becomes the body.
        return if (errorMessage == null || errorMessage.isBlank())
            ResourceManager.getResourceString(R.string.ERROR_SUBCODE_UNDEFINED_IGNORE)
        else
            null
    }

    //==============================================================================================

    open fun onFailed(errorCode: Int?, errorMessage: String?) {
        // Falls back to the most recently resumed activity when none was given.
        val activityForDialog : ObtaniaBaseActivity? = activity ?:
        ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()

        val post = onGetFailedTitle(errorCode, errorMessage)
        val msg = onGetFailedMessage(errorCode, errorMessage)
        if (activityForDialog != null) {
            onShowFailedDialog(activityForDialog, post, msg)
            return
        }

        ObtaniaToast.show(R.string.ERROR_SUBCODE_UNDEFINED_IGNORE)
        // Called directly so that onFailedDialogDismissed runs on both the dialog path and the
        // toast path.
        onFailedDialogDismissed()
    }

    open fun onFailedDialogDismissed() {}

    open fun onShowFailedDialog(context: Context, title: String?, message: String?) {
        val dialog = SingleButtonDialog(title, message)
                .setAcceptText(R.string.OK)
                .setOnDismissCallback(object : BaseDialog.BaseDialogCallback {
                    // Closing the dialog reports dismissal through the same hook as the toast
                    // path.
                    override fun run() {
                        onFailedDialogDismissed()
                    }
                })
        FloatingViewManager.addDialog(context, dialog)
    }

    open fun onUpdateLoadingStatus(isLoading: Boolean) {
        // Only a refresh activity receives the flag; for any other activity, or none, this does
        // nothing.
        val baseRefreshActivity = activity as? ObtaniaBaseRefreshActivity
        baseRefreshActivity?.setApiStatus(apiId, isLoading)
    }
}
