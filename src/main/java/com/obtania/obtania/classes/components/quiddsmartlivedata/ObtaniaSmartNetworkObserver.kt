package com.obtania.obtania.classes.components.quiddsmartlivedata

import android.content.Context
import androidx.lifecycle.Observer
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog

/**
 * Use this class when you want to extend the [onSuccess] logic. It wraps this with some additional logic. Like
 * showing toast message and floating dialog views based on the ObtaniaResource status.
 *
 * @param ResultType
 * @property activity Expects a activity in the constructor typically when you use [this] it will require a [ObtaniaBaseActivity]
 */
abstract class ObtaniaSmartNetworkObserver<ResultType>(private val activity: ObtaniaBaseActivity?, private val apiId: Int) : Observer<ObtaniaResource<ResultType>> {
    /**
     * Called when the a [ObtaniaResource] is as [Enums.ObtaniaResourceStatus.SUCCESS]
     *
     * @param result
     */
    abstract fun onSuccess(result: ResultType?)

    open fun onFailedDialogDismissed() {}

    override fun onChanged(resource: ObtaniaResource<ResultType>?) {
        when (resource?.status) {
            Enums.ObtaniaResourceStatus.SUCCESS -> {
                onSuccess(resource.data)
                onUpdateLoadingStatus(false)
            }
            Enums.ObtaniaResourceStatus.ERROR -> {
                // Only errors less than 500 ms old show a dialog, so a stale error that is
                // replayed to a new observer stays silent.
                if (System.currentTimeMillis() - resource.timestamp < 500) {
                    onFailed(resource.errorCode, resource.errorMessage)
                }
                onUpdateLoadingStatus(false)
            }
            else -> onUpdateLoadingStatus(true)
        }
    }

    /**
     * If there's a need to update the loading staus then we will do that here. This only has an effect if the
     * activity you pass to this class is a [ObtaniaBaseRefreshActivity]. It passes the apiId from the
     * constructor to [ObtaniaBaseRefreshActivity.setApiStatus] to adjust the screens loading animation.
     *
     * @param isLoading
     */
    open fun onUpdateLoadingStatus(isLoading: Boolean) {
        (activity as? ObtaniaBaseRefreshActivity)?.setApiStatus(apiId, isLoading)
    }

    var lastDialog: SingleButtonDialog? = null

    /**
     * On failed [ObtaniaResource] calls we show a dialog on the activity passed in the constructor, or else on the
     * most recently resumed activity. If there is no activity we show a [ObtaniaToast.show] instead. When the
     * dialog is dismissed we will trigger the [onFailedDialogDismissed]
     *
     * @param errorCode
     * @param errorMessage
     */
    open fun onFailed(errorCode: Int?, errorMessage: String?) {
        // Only one failure dialog is shown at a time, and later failures are ignored until it is
        // dismissed.
        if (lastDialog != null) {
            return
        }

        val curActivity = activity ?: ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
        val title = onGetFailedTitle(errorCode, errorMessage)
        val message = onGetFailedMessage(errorCode, errorMessage)

        if (curActivity != null) {
            onShowFailedDialog(curActivity, title, message)
        } else {
            // Without an activity a toast is shown, and the dismiss hook is called at once to keep
            // the same flow.
            ObtaniaToast.show(R.string.ERROR_SUBCODE_UNDEFINED_IGNORE)
            onFailedDialogDismissed()
        }
    }

    open fun onGetFailedMessage(errorCode: Int?, errorMessage: String?): String? {
        // A message is used only when there is no error text; otherwise that text is the title and
        // the body is empty.
        return if (errorMessage == null || errorMessage.isBlank()) {
            ResourceManager.getResourceString(R.string.ERROR_SUBCODE_UNDEFINED)
        }
        else null
    }

    open fun onGetFailedTitle(errorCode: Int?, errorMessage: String?): String? {
        return errorMessage ?: ResourceManager.getResourceString(R.string.ERROR_SUBCODE_UNDEFINED_IGNORE)
    }

    open fun onShowFailedDialog(context: Context, title: String?, message: String?) {
        // This title suppresses the dialog; lastDialog stays null, so later failures are still
        // shown.
        if (title == "Results Empty") {
            return
        }

        val dialog = SingleButtonDialog(title, message)
                .setAcceptText(R.string.OK)
                .setOnDismissCallback(object : BaseDialog.BaseDialogCallback {
                    override fun run() {
                        lastDialog = null
                        onFailedDialogDismissed()
                    }
                })
        FloatingViewManager.addDialog(context, dialog)
        // Cleared in the dismiss callback, which lets the next failure show a dialog.
        lastDialog = dialog
    }
}
