/*
 * Hosts the manual liveness screen: it pulls its view, presenter, UI commander, navigator and
 * camera service from the shared graph, then forwards Android lifecycle events to them. The
 * navigator reports back whether back navigation is allowed through a callback that writes
 * canGoBack, which onBackPressed checks first. Setup runs in initDependencies, then initView, then
 * doOnCreate, and cleanup releases the presenter and the camera when the activity is destroyed.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.graph
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.ui.base.BaseActivity
import com.velvefen.passbase_sdk.ui.liveness_manual.camera.ICameraService

internal class LivenessManualActivity : BaseActivity() {

    private lateinit var livenessManualView: LivenessManualContract.ILivenessManualView
    private lateinit var livenessManualNavigator: LivenessManualContract.ILivenessManualNavigator
    private lateinit var livenessManualPresenter: LivenessManualContract.ILivenessManualPresenter
    private lateinit var livenessManualUICommander: LivenessManualContract.ILivenessManualUICommander
    private lateinit var cameraService: ICameraService

    /**
     * Starts true and changes only through the navigator callback; while false, the back press is
     * ignored completely.
     */
    private var canGoBack = true

    companion object {
        /**
         * The caller gets this flow's outcome in onActivityResult under request code 1010.
         */
        fun start(context: Activity) {
            // Request code for the manual liveness flow result
            context.startActivityForResult(
                Intent(context, LivenessManualActivity::class.java),
                1010
            )
        }
    }

    override fun getLayRes(): Int = R.layout.activity_liveness_manual

    override fun initDependencies() {
        livenessManualView = graph.livenessManualView
        livenessManualPresenter = graph.livenessManualPresenter
        livenessManualUICommander = graph.livenessManualUICommander
        livenessManualNavigator = graph.livenessManualNavigator
        cameraService = graph.cameraService
        // This must run before any navigator call that reaches the activity, because the
        // navigator's activity field is lateinit.
        livenessManualNavigator.setActivity(this)
        // The navigator toggles back navigation, e.g. while an upload is in progress
        livenessManualNavigator.onEnableBackPress {
            canGoBack = it
        }
    }

    override fun initView(view: View) {
        livenessManualView.init(view)
    }

    override fun doOnCreate(savedInstanceState: Bundle?) {
        // A null bundle means a fresh start, so reset and initialization are skipped when the
        // activity is recreated from saved state.
        if (savedInstanceState == null) {
            livenessManualUICommander.reset()
            livenessManualPresenter.initialization()
        }
    }

    override fun onBackPressed() {
        if (!canGoBack) return
        // When the router reports the user can be authenticated, a close confirmation is shown
        // instead of leaving the screen.
        if (router.canBeAuthenticated) {
            router.closeConfirmation()
        } else {
            super.onBackPressed()
            setResult(RESULT_CANCELED)
            overridePendingTransition(
                R.anim.slide_back_in,
                R.anim.slide_back_out
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released before the camera service.
        livenessManualPresenter.release()
        cameraService.release()
    }

    override fun onStart() {
        super.onStart()
        // The commander is activated before the presenter starts, so the commander is active
        // before the presenter's onStart runs.
        livenessManualUICommander.activate()
        livenessManualPresenter.onStart()
    }

    override fun onStop() {
        // Shutdown mirrors onStart: the presenter stops first and the commander is deactivated
        // last, after super.onStop.
        livenessManualPresenter.onStop()
        super.onStop()
        livenessManualUICommander.deactivate()
    }
}
