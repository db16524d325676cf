/*
 * Drives a GLSurfaceView scene: setters called from other code store meshes, bitmaps, models and
 * the background, and raise change flags. The GL thread then turns those bitmaps into Texture
 * objects and builds a fresh CoreScreen from the stored data. onSurfaceChanged creates the Camera
 * and the first screen, moving the state from Initialized to Running. onDrawFrame rebuilds
 * textures and the screen whenever hasModelMeshChanged is set, then updates and renders with the
 * elapsed seconds. The state field is read and written under stateChangedLock, and Paused or
 * Finished become Idle on the next frame, with waiters on the lock notified.
 */
package com.obtania.obtania.framework3D

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.Log
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.framework3D.animation.AnimatedModel
import com.obtania.obtania.framework3D.animation.BOXTYPE
import com.obtania.obtania.framework3D.input.Input
import java.util.ArrayList
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

//Renders the model scene through the current CoreScreen on the GL thread
@Suppress("SynchronizeOnNonFinalField")
class GLCoreRenderer(private val context: Context): GLSurfaceView.Renderer {

    //Core objects
    private var animatedModel: AnimatedModel? = null
    private var bitmapBackground: Bitmap? = null
    private var backgroundTexture: Texture? = null
    private var meshBackground: Mesh? = null
    private var boxOpeningModel: AnimatedModel? = null
    private var boxOpeningBitmap: Bitmap? = null
    private var boxOpeningTexture: Texture? = null
    private var camera: Camera? = null
    private var mesh: Mesh? = null
    /**
     * Holds a replaced mesh until onDrawFrame releases it, so its resources are freed on the GL
     * thread.
     */
    private var meshReadyToBeRecycled: Mesh? = null
    private var diffuseBitmaps: ArrayList<Bitmap>? = null
    private var diffuseTextures: ArrayList<Texture>? = null
    private var specularBitmaps: ArrayList<Bitmap>? = null
    private var specularTextures: ArrayList<Texture>? = null
    private var boxtype: BOXTYPE? = BOXTYPE.TALLBOX
    /**
     * Set by setMesh; onDrawFrame consumes it once, rebuilding textures and the screen, then
     * clears it.
     */
    private var hasModelMeshChanged = false
    /**
     * Set by setBackground; createTextures builds a new background texture only while this is
     * true, then clears it.
     */
    private var hasBackgroundMeshChanged = false

    var input: Input? = null
    var currentScreen: CoreScreen? = null
        private set
    /**
     * Nanosecond timestamp of the previous frame, used to compute the per-frame delta.
     */
    var startTime = System.nanoTime()
    var position: Vertex3D? = null
    var shiftPos: Vertex3D? = null
    var zoom: Float = 1f
    private var cubeLoading = false
    private var state = GLState.Initialized
    private val stateChangedLock = Any()

    private fun clearBackgroundTextures() {
        backgroundTexture?.dispose()
        backgroundTexture = null
    }

    private fun clearModelTextures() {
        Log.d("GlCoreRenderer","Clearing all textures")
        // Each Texture is disposed before the list reference is dropped, so createTextures starts
        // from an empty state.
        diffuseTextures?.let { diffuseTextures ->
            diffuseTextures.forEach { diffuse ->
                diffuse.dispose()
            }
            this.diffuseTextures = null
        }

        specularTextures?.let { specularTextures ->
            specularTextures.forEach { specular ->
                specular.dispose()
            }
            this.specularTextures = null
        }

        boxOpeningModel?.diffuse?.let {
            it.dispose()
            boxOpeningModel?.diffuse = null
        }

        boxOpeningTexture?.let { boxOpeningTexture ->
            boxOpeningTexture.dispose()
            this.boxOpeningTexture = null
        }

        // Pushes the queued deletion commands to the GL driver.
        GLES20.glFlush()
    }

    private fun createTextures() {
        Log.d("GlCoreRenderer","Creating textures")
        // Old model textures are disposed first, so each call replaces the existing textures
        // rather than adding to them.
        clearModelTextures()

        //Create Diffuse Textures
        with(ArrayList<Texture>()) {
            // Recycled bitmaps are skipped, and names use the current list size, so three live
            // bitmaps become diffuse 0, diffuse 1 and diffuse 2. If none are added,
            // diffuseTextures stays null from the clear above.
            diffuseBitmaps?.forEach {
                if (!it.isRecycled) {
                    add(Texture(it, "diffuse $size"))
                }
            }
            if (isNotEmpty()) {
                this@GLCoreRenderer.diffuseTextures = this
            }
        }

        //Create specular textures
        with(ArrayList<Texture>()) {
            specularBitmaps?.forEach {
                if (!it.isRecycled) {
                    add(Texture(it, "specular $size"))
                }
            }
            if (isNotEmpty()) {
                this@GLCoreRenderer.specularTextures = this
            }
        }

        //Create background
        if (hasBackgroundMeshChanged) {
            hasBackgroundMeshChanged = false
            bitmapBackground?.let { bitmapBackground ->
                if (!bitmapBackground.isRecycled) {
                    backgroundTexture = Texture(bitmapBackground, "background", isBackground = true)
                }
            }
        }
    }

    /**
     * Model bitmaps and the current screen are released first, then the background bitmap, and
     * then every texture.
     */
    fun releaseAllResources() {
        releaseModelResources()
        bitmapBackground?.recycle()
        boxOpeningBitmap?.recycle()
        clearModelTextures()
        clearBackgroundTextures()
    }

    /**
     * Only drops references and recycles bitmaps here; the GL-side release of the old mesh is
     * deferred to onDrawFrame.
     */
    fun releaseModelResources() {
        //Released old Mesh
        meshReadyToBeRecycled = mesh //recycling mesh now in Render thread
        mesh = null

        animatedModel = null
        boxOpeningBitmap?.recycle()
        boxOpeningBitmap = null
        boxOpeningModel = null

        specularBitmaps?.forEach {
            it.recycle()
        }
        specularBitmaps = null

        diffuseBitmaps?.forEach {
            it.recycle()
        }
        diffuseBitmaps = null

        currentScreen?.dispose()
        currentScreen = null
    }

    //checks and initializes the screen
    private fun resetScreen() {
        ObtaniaLog.log("GlCoreRenderer", "ResetScreen animatedModel=$animatedModel ")
        // The animated model's joint count sizes the screen; with no model it is 0.
        val currentBoxNodeAmount = animatedModel?.jointCount ?: 0
        val currentScreen = CoreScreen(
            this,
            camera,
            backgroundTexture,
            meshBackground,
            currentBoxNodeAmount,
            context
        )
        // The screen is published in currentScreen only after setup and resume.
        setupScreen(currentScreen)
        // Zoom is applied only when it differs from the default of 1.
        if (zoom != 1f) {
            currentScreen.setZoom(zoom)
        }
        currentScreen.resume()
        this.currentScreen = currentScreen
    }

    //Setup the screen with current models and animations
    private fun setupScreen(currentScreen: CoreScreen) {
        // The run blocks yield null, so null positions are passed through unchanged.
        currentScreen.setPosition(position ?: kotlin.run { null }, shiftPos ?: kotlin.run { null })
        animatedModel?.let { animatedModel ->
            if (animatedModel.jointCount > 0) {
                currentScreen.setAnimatedModel(animatedModel)
            }
        }
        // With no box-opening model, the screen is still told explicitly to clear its box opening.
        boxOpeningModel?.let {
            currentScreen.setupBoxOpening(it, boxtype)
        } ?: currentScreen.setupBoxOpening(null, null)

        currentScreen.set(mesh)
        currentScreen.setDiffuseTextures(diffuseTextures)
        currentScreen.setSpecularTextures(specularTextures)
        currentScreen.setLoading(cubeLoading)
    }

    // Core View
    override fun onDrawFrame(gl: GL10) {
        GLES20.glDisable(GLES20.GL_DITHER)
        GLES20.glDepthFunc(GLES20.GL_LEQUAL)
        GLES20.glDepthMask(true)
        // The state is copied once under the lock, so the whole frame acts on one value even if
        // another thread changes it.
        val state = synchronized(stateChangedLock) { state }

        if (state == GLState.Running) {
            // Elapsed seconds since the previous frame; for example, 16,666,667 ns gives about
            // 0.0167.
            val deltaTime = (System.nanoTime() - startTime) / 1000000000f
            startTime = System.nanoTime()

            // On the GL thread, the replaced mesh is released, textures are rebuilt from the
            // current bitmaps, and a new screen is built with them.
            if (hasModelMeshChanged) {
                hasModelMeshChanged = false
                meshReadyToBeRecycled?.releaseAllResources()
                meshReadyToBeRecycled = null
                createTextures()
                resetScreen()
            }

            currentScreen?.update(deltaTime)
            currentScreen?.render(deltaTime)
        }
        // A Paused request is acknowledged by moving to Idle and waking the threads that wait on
        // the lock; Idle frames render nothing.
        if (state == GLState.Paused) {
            synchronized(stateChangedLock) {
                this.state = GLState.Idle
                (stateChangedLock as java.lang.Object).notifyAll()
            }
        }
        // Finished is acknowledged the same way, moving to Idle and notifying waiters.
        if (state == GLState.Finished) {
            synchronized(stateChangedLock) {
                this.state = GLState.Idle
                (stateChangedLock as java.lang.Object).notifyAll()
            }
        }
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // The camera uses the surface size for both of its size pairs.
        camera = Camera(width.toFloat(), height.toFloat(), width.toFloat(), height.toFloat())
        // Textures are built before the first screen, so resetScreen can hand them to it.
        createTextures()
        synchronized(stateChangedLock) {
            // Only the first surface change creates the screen and starts Running; later changes
            // keep the existing screen.
            if (state == GLState.Initialized) {
                resetScreen()
                state = GLState.Running
            }
            // Resetting the timestamp keeps the next delta from including the time spent here.
            this.startTime = System.nanoTime()
        }
        // The existing screen is fed the current data again, including the newly created texture
        // lists.
        currentScreen?.let { setupScreen(it) }
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        GLES20.glClearColor(1f, 1f, 1f, 1f)
        GLES20.glDisable(GLES20.GL_DITHER)
    }

    fun setAnimatedModel(animatedModel: AnimatedModel?) {
        // Playback starts before the model is stored; a null model just clears the field.
        animatedModel?.animator?.play()
        this.animatedModel = animatedModel
    }

    fun setBackground(meshBackground: Mesh?, backgroundImg: Bitmap) {
        bitmapBackground = backgroundImg
        this.meshBackground = meshBackground
        // The texture itself is built on the GL thread at the next createTextures call.
        hasBackgroundMeshChanged = true
    }

    //Releases any existing Diffuse Bitmaps
    private fun releaseBitmapsDiffuse() {
        diffuseBitmaps?.let {
            it.forEach { bmp ->
                bmp.recycle()
            }
            diffuseBitmaps = null
        }
    }

    /**
     * The previously held bitmaps are recycled before the new list is stored.
     */
    fun setDiffuseBitmaps(diffuseBitmaps: ArrayList<Bitmap>?) {
        releaseBitmapsDiffuse()
        this.diffuseBitmaps = diffuseBitmaps
    }

    // overwrites the model that is currently displaying with a new model
    fun setMesh(mesh: Mesh, cubeLoading: Boolean) {
        Log.d("GlCoreRenderer","Setting mesh")
        // The previous mesh is queued for release only when it is a different object, so setting
        // the same mesh again does not free it.
        this.mesh?.takeIf { it !== mesh }?.let { meshReadyToBeRecycled = it }
        this.mesh = mesh
        shiftPos = Vertex3D(1f, 1f, 1f)
        this.cubeLoading = cubeLoading
        hasModelMeshChanged = true
        // With the screen dropped, nothing renders until onDrawFrame sees hasModelMeshChanged and
        // builds a new one.
        currentScreen = null
    }

    //Releases any existing specular bitmaps
    private fun releaseBitmapsSpecular() {
        specularBitmaps?.let {
            it.forEach {
                it.recycle()
            }
            specularBitmaps = null
        }
    }

    fun setSpecularBitmaps(specularBitmaps: ArrayList<Bitmap>?) {
        // The previously held specular bitmaps are recycled before the new list is stored.
        releaseBitmapsSpecular()
        this.specularBitmaps = specularBitmaps
    }

    //set up box opening data
    fun setupBoxOpening(boxOpeningModel: AnimatedModel?, boxtype: BOXTYPE) {
        // The bitmap is taken from the model, so releaseModelResources can recycle it later.
        boxOpeningBitmap = boxOpeningModel?.diffuseBitmap
        this.boxOpeningModel = boxOpeningModel
        this.boxtype = boxtype
    }

    /**
     * Initialized lasts until the first surface change, then Running; onDrawFrame turns Paused and
     * Finished into Idle.
     */
    enum class GLState {
        Initialized,
        Running,
        Paused,
        Finished,
        Idle
    }

    companion object
}
