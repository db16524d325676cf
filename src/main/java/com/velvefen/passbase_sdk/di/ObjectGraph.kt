/*
 * Builds and wires the objects behind the manual liveness screen: view, presenter, UI commander,
 * navigator and camera service, plus logging, API, resource and permission helpers. The
 * constructor creates every object, and the init block links them through property injection, so
 * the view, presenter and commander hold references to one another. Callers reach the parts only
 * through getters typed as contract interfaces, which hides the concrete classes. Each call to
 * create builds a new, separate graph.
 */
package com.velvefen.passbase_sdk.di

import android.content.Context
import com.velvefen.passbase_sdk.data.API
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.ui.liveness_manual.LivenessManualContract
import com.velvefen.passbase_sdk.ui.liveness_manual.LivenessManualNavigator
import com.velvefen.passbase_sdk.ui.liveness_manual.LivenessManualPresenter
import com.velvefen.passbase_sdk.ui.liveness_manual.LivenessManualUICommander
import com.velvefen.passbase_sdk.ui.liveness_manual.LivenessManualView
import com.velvefen.passbase_sdk.ui.liveness_manual.camera.CameraService
import com.velvefen.passbase_sdk.ui.liveness_manual.camera.ICameraService
import com.velvefen.passbase_sdk.utils.permission_manager.PermissionManager
import com.velvefen.passbase_sdk.utils.res_manager.ResourceManager

internal class ObjectGraph private constructor(context: Context) {
    private val apiLog = APILog()
    private val api = API()
    private val resourceManager = ResourceManager.create(context)
    private val permissionManager = PermissionManager.create()
    /**
     * This one camera service is given to both the view and the presenter, so they share the same
     * camera instance.
     */
    private val _cameraService = CameraService.create(context)
    private val _livenessManualView = LivenessManualView.create()
    private val _livenessManualPresenter =  LivenessManualPresenter.create()
    private val _livenessManualUICommander =  LivenessManualUICommander.create()
    private val _livenessManualNavigator =  LivenessManualNavigator.create()

    /**
     * Runs after all property initializers above, so every object assigned here already exists;
     * the links are circular (view and presenter point at each other).
     */
    init {
        _livenessManualView.livenessManualPresenter = _livenessManualPresenter
        _livenessManualView.cameraService = _cameraService

        _livenessManualPresenter.livenessManualView = _livenessManualView
        _livenessManualPresenter.livenessManualUICommander = _livenessManualUICommander
        _livenessManualPresenter.livenessManualNavigator = _livenessManualNavigator
        _livenessManualPresenter.resourceManager = resourceManager
        _livenessManualPresenter.cameraService = _cameraService
        _livenessManualPresenter.apiLog = apiLog
        _livenessManualPresenter.api = api

        _livenessManualUICommander.livenessManualView = _livenessManualView
        _livenessManualUICommander.livenessManualPresenter = _livenessManualPresenter
        _livenessManualUICommander.livenessManualNavigator = _livenessManualNavigator
        _livenessManualUICommander.resourceManager = resourceManager
    }

    /**
     * Each getter casts the same stored instance, so repeated calls return the same object.
     */
    val livenessManualView get() = _livenessManualView as LivenessManualContract.ILivenessManualView
    val livenessManualUICommander get() = _livenessManualUICommander as LivenessManualContract.ILivenessManualUICommander
    val livenessManualPresenter get() = _livenessManualPresenter as LivenessManualContract.ILivenessManualPresenter
    val livenessManualNavigator get() = _livenessManualNavigator as LivenessManualContract.ILivenessManualNavigator
    internal val cameraService get() = _cameraService as ICameraService

    companion object {
        fun create(context: Context): ObjectGraph {
            return ObjectGraph(context)
        }
    }
}
