package com.obtania.obtania.framework3D

import android.content.Context
import android.opengl.GLES20
import android.view.GestureDetector
import android.view.MotionEvent
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.framework3D.animation.AnimatedModel
import com.obtania.obtania.framework3D.animation.AnimatedModelView
import com.obtania.obtania.framework3D.animation.BOXTYPE
import com.obtania.obtania.framework3D.animation.BoxAnimatedView
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler

/** Controls rendering and interaction state for an animated 3D model screen. */
class CoreScreen(
    private val game: GLCoreRenderer?,
    private val camera: Camera?,
    private val backgroundTexture: Texture?,
    private val meshBackground: Mesh?,
    private val joints: Int,
    private val context: Context,
) {

    /** Describes how the current model is configured for animation. */
    enum class ANIMATION {
        ANIMATION_ERROR,
        ANIMATED,
        NOT_ANIMATED,
    }

    /** Tracks loading state to gate model updates during load transitions. */
    private var loading = false

    /** Rotates the current model to its starting pose when enabled. */
    private var rotateToStart = false

    /** Enables continuous automatic rotation when set. */
    private var autoRotate = false

    /** Indicates how the current model view was set up for animation. */
    private var animatedStatus = ANIMATION.NOT_ANIMATED
    private var boxOpeningView: BoxAnimatedView? = null
    private var modelViewCurrent: ViewModelDraw? = null
    private var stateCurrent = STATE_PAUSED
    private var modelScaleFactor = 1f
    private var zoomFactor = 1f
    private var autoResetScale = true

    init {
        ObtaniaLog.log(TAG, "ANIMATED MODEL=$joints")
        animatedStatus = ANIMATION.NOT_ANIMATED
        try {
            val currentModel = modelViewCurrent
            currentModel?.releaseResources()
            // A positive joint count selects the skinned AnimatedModelView. Zero or negative
            // joints use the static SingleModelView.
            if (joints > 0) {
                try {
                    modelViewCurrent = AnimatedModelView(
                        camera,
                        backgroundTexture,
                        meshBackground,
                        joints,
                        context,
                    )
                    animatedStatus = ANIMATION.ANIMATED
                } catch (e: CoreShaderCompileException) {
                    OutputHandler.logError("ERROR Compiling Shader for the ANIMATED Model ${e.message}")
                    modelViewCurrent = SingleModelView(
                        this.camera,
                        this.backgroundTexture,
                        this.meshBackground,
                        this.context,
                    )
                    animatedStatus = ANIMATION.ANIMATION_ERROR
                }
            } else {
                modelViewCurrent = SingleModelView(
                    camera,
                    backgroundTexture,
                    meshBackground,
                    context,
                )
            }
        } catch (e: CoreShaderCompileException) {
            OutputHandler.logError("ERROR Compiling Shader ${e.message}")
            ObtaniaLog.logCrashlyticsException(e)
        }

        // A double tap resets both the view transforms and the input's stored angle and scale.
        // Resetting only one would make the next drag jump back to the old pose.
        game?.input?.setDoubleTapListener(object : GestureDetector.OnDoubleTapListener {

            override fun onDoubleTap(e: MotionEvent): Boolean {
                modelViewCurrent?.resetTransformations()
                game?.input?.resetAngle()
                game?.input?.resetScaleFactor()
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean = false

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean = false
        })
    }

    /** Processes touch input and updates model orientation or zoom. */
    private fun handleTouch(deltaTime: Float) {
        // Touch is ignored while loading, auto-rotating or returning to start, because
        // autoUpdateAngle drives the angle in those states.
        if (!loading && !autoRotate && !rotateToStart) {
            // Only the last touch event decides whether the gesture counts as a drag.
            var isDragging = false
            game?.input?.touchEvents?.forEach { event ->
                if (event?.type != 0) isDragging = false
                if (event?.type != 1) isDragging = false
                if (event?.type == 2) isDragging = true
            }
            if (isDragging) {
                when {
                    // One finger rotates, two fingers zoom, and any other count is ignored.
                    game?.input?.touchesCount == 1 -> {
                        modelViewCurrent?.setAngleX(game?.input?.angleX ?: 0f)
                        modelViewCurrent?.setAngleY(game?.input?.angleY ?: 0f)
                    }
                    game?.input?.touchesCount == 2 -> {
                        val scaleFactor = game?.input?.scaleFactor ?: 1f
                        modelViewCurrent?.setZoomFactor(scaleFactor)
                    }
                }
            }
        }
    }

    /** Renders the screen in its current state. */
    private fun presentRunning(deltaTime: Float) {
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glEnable(GLES20.GL_CULL_FACE)
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)
        // While the box-opening view exists, loading is held true so that touch input is
        // suppressed. The model is drawn only once the box has started opening or its animation
        // has finished.
        if (boxOpeningView != null) {
            loading = true
            modelViewCurrent?.setScaleFactor(modelScaleFactor)
            boxOpeningView?.drawPlaying(deltaTime)
            val boxOpeningRunning =
                boxOpeningView?.boxOpeningStarted() ?: false
            if (boxOpeningRunning || (boxOpeningView?.animationFinished() == true)) {
                modelViewCurrent?.drawPlaying(deltaTime)
            }
            // Dropping the view ends the opening. Later frames take the else branch and grow the
            // scale back from 0.6.
            if (boxOpeningView?.boxOpeningFinished() == true) {
                loading = false
                boxOpeningView = null
            }
        } else {
            if (autoResetScale) {
                // The scale grows by 1.5 per unit of deltaTime until it reaches 1. From 0.6 that
                // takes about 0.27 units. The last step can overshoot past 1.
                if (modelScaleFactor < 1f) {
                    modelScaleFactor += (deltaTime * 1.5).toFloat()
                    val scalefactor = modelScaleFactor
                    modelViewCurrent?.setScaleFactor(scalefactor)
                }
            } else {
                // Once setZoom has been called, the fixed zoom is reapplied every frame instead of
                // the scale animation.
                modelViewCurrent?.setZoomFactor(zoomFactor)
            }
            modelViewCurrent?.drawPlaying(deltaTime)
        }
    }

    /** Updates transformation state based on input and auto-animation flags. */
    private fun updateRunning(deltaTime: Float) {
        // These states let the view rotate itself. handleTouch still runs afterwards but returns
        // early in these states.
        if (loading || autoRotate || rotateToStart) {
            modelViewCurrent?.autoUpdateAngle()
        }
        handleTouch(deltaTime)
    }

    /** Releases GPU resources owned by the current model view. */
    fun dispose() {
        modelViewCurrent?.releaseResources()
    }

    /** Renders the current frame. */
    fun render(deltaTime: Float) {
        // The buffers are cleared even while paused, so a paused screen shows only the clear
        // colour.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        if (stateCurrent == STATE_RUNNING) {
            presentRunning(deltaTime)
        }
    }

    /** Resumes handling of input and rendering after a pause. */
    fun resume() {
        stateCurrent = STATE_RUNNING
        // A pending box-opening animation continues on resume.
        boxOpeningView?.play()
    }

    /** Applies a mesh to the current model view. */
    fun set(currentMesh: Mesh?) {
        // The loading flag is pushed before the mesh so the view applies the mesh with the current
        // loading state.
        modelViewCurrent?.setLoading(loading)
        modelViewCurrent?.set(currentMesh)
    }

    /** Applies animation data to the current model view. */
    fun setAnimatedModel(animatedModel: AnimatedModel?) {
        modelViewCurrent?.setAnimatedModel(animatedModel)
    }

    /** Applies diffuse textures to the current model view. */
    fun setDiffuseTextures(collectionTexture: ArrayList<Texture>?) {
        modelViewCurrent?.setDiffuseTextures(collectionTexture)
    }

    /** Toggles automatic rotation of the current model view. */
    fun setAutoRotate(autoRotate: Boolean) {
        this.autoRotate = autoRotate
        modelViewCurrent?.setAutoRotate(autoRotate)
    }

    /** Sets the loading state used to gate model rendering and updates. */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        modelViewCurrent?.setLoading(loading)
    }

    /** Passes the position vectors to the current model view. */
    fun setPosition(dirVector: Vertex3D?, upVector: Vertex3D?) {
        modelViewCurrent?.setPosition(dirVector, upVector)
    }

    /** Toggles rotation back to the starting pose. */
    fun setRotateToStart(rotateToStart: Boolean) {
        this.rotateToStart = rotateToStart
        modelViewCurrent?.setAutoReset(rotateToStart)
    }

    /** Applies specular textures to the current model view. */
    fun setSpecularTextures(collectionTexture: ArrayList<Texture>?) {
        modelViewCurrent?.setSpecularTextures(collectionTexture)
    }

    /** Sets a fixed zoom factor and disables auto scale reset. */
    fun setZoom(zoom: Float) {
        zoomFactor = zoom
        ObtaniaLog.log(TAG, "CoreScreen Zoom:$zoomFactor")
        modelViewCurrent?.setZoomFactor(zoomFactor)
        // After setZoom, automatic scale reset is off for the rest of this screen's life, because
        // nothing here turns it back on.
        autoResetScale = false
    }

    /** Configures the box-opening animation if a model is provided. */
    fun setupBoxOpening(animatedModel: AnimatedModel?, boxtype: BOXTYPE?) {
        try {
            if (animatedModel != null) {
                // A second request while an opening is in progress is ignored, so the running
                // animation is not restarted.
                if (boxOpeningView != null) {
                    return
                }
                // The opening plays once, at 2.3x speed.
                animatedModel.repeatLoop = 1
                animatedModel.animator.setSpeed(2.3f)
                val currentBoxView = BoxAnimatedView(
                    camera,
                    backgroundTexture,
                    meshBackground,
                    animatedModel.jointCount,
                    context,
                )
                boxOpeningView = currentBoxView
                currentBoxView.set(Mesh(animatedModel.meshData))
                currentBoxView.setLoading(false)
                currentBoxView.setAnimatedModel(animatedModel)
                currentBoxView.setupScale(boxtype)
                currentBoxView.setupBoxtype(boxtype)
                // The model starts at 0.6 scale so it can grow to full size after the box finishes
                // opening.
                modelScaleFactor = .6f
            } else {
                // A null model cancels any pending box opening.
                boxOpeningView = null
            }
            ObtaniaLog.log(TAG, "setupBoxOpening=$boxOpeningView")
        } catch (ex: Exception) {
            // Setup errors are logged and swallowed. boxOpeningView may already have been assigned
            // before the failure.
            OutputHandler.logError(ex.message)
            ex.printStackTrace()
        }
    }

    /** Updates the screen state for the current frame. */
    fun update(deltaTime: Float) {
        if (stateCurrent == STATE_RUNNING) {
            updateRunning(deltaTime)
        }
    }

    companion object {
        private const val TAG = "CoreScreen"
        private const val STATE_RUNNING = 0
        private const val STATE_PAUSED = 1
    }
}
