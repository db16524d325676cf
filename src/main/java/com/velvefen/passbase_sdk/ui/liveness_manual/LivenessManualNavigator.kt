/*
 * Carries out navigation for the manual liveness screen by passing calls to the global router and
 * the host activity. setActivity must be called before any method that uses the activity, and only
 * close checks this with a clear error. showFullscreenProgress shows or hides the upload screen,
 * then sends the opposite flag to the back-press callback that the activity registered.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.router

/**
 * The constructor is private, so instances are made only through create.
 */
internal class LivenessManualNavigator private constructor() : LivenessManualContract.ILivenessManualNavigator {

    private lateinit var activity: AppCompatActivity

    /**
     * A no-op default lets showFullscreenProgress run before any listener is registered.
     */
    private var setEnableBackPress: (enabled: Boolean) -> Unit = {}

    companion object {
        fun create(): LivenessManualNavigator = LivenessManualNavigator()
    }

    private fun checkDependency() {
        if (!::activity.isInitialized)
            // Fails with a message naming this class, instead of an uninitialized lateinit error.
            throw RuntimeException(LivenessManualNavigator::class.java.simpleName + " dependency not set")
    }

    override fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
    }

    override fun close() {
        checkDependency()
        getActivity().onBackPressed()
    }

    override fun showLivenessErrorScreen(reAuth: Boolean?) {
        // With null, no activity is needed: router.error(false, null) is called directly.
        when (reAuth) {
            true -> router.showReAuthErrorScreen(getActivity())
            false -> router.errorLiveness(getActivity(), false)
            null -> router.error(false, null)
        }
    }

    fun getActivity(): AppCompatActivity {
        return activity
    }

    override fun showFullscreenProgress(status: Boolean) {
        if (status) {
            router.showUploadScreen(getActivity(), true)
        } else {
            router.hideUploadScreen()
        }
        // For example, status true shows the upload screen and sends false, which blocks back;
        // status false hides it and sends true.
        setEnableBackPress(!status)
    }

    override fun startPassbaseLink() {
        APILog().addToFileLog("openPassbaseLink")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.idcheck.example"))
        // If no installed app handles ACTION_VIEW for this URI, startActivity throws
        // ActivityNotFoundException.
        getActivity().startActivity(intent)
    }

    override fun onEnableBackPress(setEnabled: (enabled: Boolean) -> Unit) {
        // Only one listener is kept, so a later call replaces the earlier one.
        setEnableBackPress = setEnabled
    }

}
