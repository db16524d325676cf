package com.obtania.obtania.framework3D

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager

import com.archelo.framework3d.R
import com.obtania.obtania.framework3D.animation.AnimatedModel
import com.obtania.obtania.framework3D.animation.BOXTYPE
import com.obtania.obtania.framework3D.input.AndroidInput
import com.obtania.obtania.framework3D.loaders.MaterialTexturesListHelper
import com.obtania.obtania.framework3D.loaders.MeshData
import com.obtania.obtania.framework3D.loaders.ResourceLoader
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler
import com.obtania.obtania.framework3D.loaders.wavefront.MeshWavefrontLoader

class ObtaniaGLSurfaceView(context: Context, attrs: AttributeSet) : GLSurfaceView(context, attrs) {

	companion object {
		private const val TAG = "ObtaniaGlSrfView"
	}

	private var boxtype = BOXTYPE.SMALBOX
	private val androidInput: AndroidInput
	private var shiftCubeCamPos = Vertex3D(1f, 1f, 1.9f)
	private val shiftDefaultCubeCamPos = Vertex3D(1f, 1f, 1.9f)

	private val glCoreRenderer = GLCoreRenderer(context)

	private var zoom = 1.0f

	init {
		if (!hasGLES20()) {
			throw RuntimeException("Your device does not support OpenGLES 2.0")
		}
		// The renderer is set to hold the EGL context when the application's activity
		// is paused by the operating system. If false, any textures that were loaded
		// to the GPU will get invalidated when your app hibernates:
		preserveEGLContextOnPause = true
		glCoreRenderer.startTime = System.nanoTime()
		// The client version must be set before setRenderer, which starts the GL thread and
		// creates the context.
		setEGLContextClientVersion(2)
		setRenderer(glCoreRenderer)
		setZOrderOnTop(false)
		androidInput = AndroidInput(context, this, 1.0f, 1.0f)
		glCoreRenderer.input = androidInput
	}

	private fun getMeshDataCube(): MeshData? {
		return try {
			context.assets.open("cube_loading.obj").use {
				val wavefrontLoader = MeshWavefrontLoader()
				wavefrontLoader.loadFromObj(it)
			}
		} catch (e: Exception) {
			e.printStackTrace()
			null
		}
	}

	private fun hasGLES20(): Boolean {
		val am = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
		// reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower,
		// so 0x20000 means OpenGL ES 2.0.
		return am.deviceConfigurationInfo.reqGlEsVersion >= 0x20000
	}

	/**
	 * w and h are accepted but the background mesh is always loaded from the same asset regardless
	 * of bitmap size.
	 */
	private fun loadMeshBackground(w: Int, h: Int): Mesh? {
		return try {
			context.assets.open("background.obj").use {
				val wavefrontLoader = MeshWavefrontLoader()
				val meshData = wavefrontLoader.loadFromObj(it)
				// Creating Mesh
				Mesh(meshData)
			}
		} catch (e: Exception) {
			Log.e(TAG, "ERROR:$e")
			null
		}
	}

	override fun onPause() {
		super.onPause()
		if (!isInEditMode) {
		}
	}

	/**
	 * Call to release all the resources on the GL thread (if only the model must be released=> @see releaseModelResources)
	 */
	fun releaseAllResources() {
		// Runs on the GL thread because GL objects can only be deleted on the thread that owns the
		// EGL context; releaseModelResources below makes its call directly instead.
		queueEvent { glCoreRenderer.releaseAllResources() }
	}

	/**
	 * Call to release only the model resources (if all must be released=> @see releaseAllResources)
	 */
	fun releaseModelResources() {
		glCoreRenderer.releaseModelResources()
	}

	fun setAutoRotate(autoRotate: Boolean) {
		val renderer = glCoreRenderer.currentScreen
		renderer?.setAutoRotate(autoRotate)
	}

	fun setBackground(bitmap: Bitmap?) {
		//We need to calculate the density (needed for pixelsize in UI art and text)
		val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
		val metrics = DisplayMetrics()
		wm.defaultDisplay.getMetrics(metrics)
		androidInput.setDensity(metrics.density)
		if (bitmap != null) {
			val w = bitmap.width
			val h = bitmap.height
			// If the background mesh cannot be loaded the bitmap is dropped and no background is
			// set; density has still been updated above.
			val background = loadMeshBackground(w, h) ?: return
			glCoreRenderer.setBackground(background, bitmap)
		}
	}

	fun setBoxtype(boxtype: BOXTYPE) {
		OutputHandler.logError("boxtype=$boxtype")
		this.boxtype = boxtype
	}

	/**
	 * Resets the cube camera shift to its default position; the flag itself is not used.
	 * @param enablePreview
	 */
	fun setEnablePreview(enablePreview: Boolean) {
		this.shiftCubeCamPos = Vertex3D(shiftDefaultCubeCamPos.x, shiftDefaultCubeCamPos.y, shiftDefaultCubeCamPos.z)
	}

	fun setRotateToStart(rotateToStart: Boolean) {
		val renderer = glCoreRenderer.currentScreen
		renderer?.setRotateToStart(rotateToStart)
	}

	fun setTouchEnable(enable: Boolean) {
		androidInput.setTouchEnable(enable)
	}

	fun setZoom(zoom: Float) {
		val renderer = glCoreRenderer.currentScreen
		renderer?.setZoom(zoom)
		glCoreRenderer.zoom = zoom
		this.zoom = zoom
	}

	/**
	 * Setup the model
	 *
	 * @param meshData      , the meshData; may be null
	 * @param anim_model    , the animatedModel
	 * @param position      , the position
	 * @param cameraReset   passed to the renderer together with the mesh
	 * @param shiftPosCam   the camera shift
	 */
	@Throws(OutOfMemoryError::class)
	fun setup(meshData: MeshData?, anim_model: AnimatedModel?, position: Vertex3D, cameraReset: Boolean, shiftPosCam: Vertex3D) {
		// Releasing first keeps textures and meshes from the previous model from staying alive
		// alongside the new ones while the new model loads.
		releaseModelResources()    // We need to relase all resources before we start new loading
		glCoreRenderer.setAnimatedModel(anim_model)  // If an animatedModel exist we set it
		if (meshData != null && meshData.materialTexturesListHelper != null) {
			val diffuseBitmapList = meshData.diffuseTextureList
			val specularBitmapList = meshData.specularTextureList
			if (diffuseBitmapList != null && diffuseBitmapList.size >= 1) {
				glCoreRenderer.setDiffuseBitmaps(diffuseBitmapList)     // Set the list of diffuse textures
			} else {
				glCoreRenderer.setDiffuseBitmaps(null)
			}
			if (specularBitmapList != null && specularBitmapList.size >= 1) {
				glCoreRenderer.setSpecularBitmaps(specularBitmapList)   // Set the list of specular textures
			} else {
				glCoreRenderer.setSpecularBitmaps(null)
			}
			// Either texture list may be null here, as the branches above accept; a null list is
			// logged as null.
			Log.w(TAG, "Sizes DiffuseTextureList/SpecularTextureList = " + diffuseBitmapList?.size + "/" + specularBitmapList?.size)
		} else {
			glCoreRenderer.setDiffuseBitmaps(null)
			glCoreRenderer.setSpecularBitmaps(null)
		}
		glCoreRenderer.setupBoxOpening(null, boxtype)
		glCoreRenderer.position = position
		// Mesh is built even when meshData is null; the textures, box type and position are all
		// set before the mesh so the renderer sees them together with it.
		glCoreRenderer.setMesh(Mesh(meshData), cameraReset)
		glCoreRenderer.shiftPos = shiftPosCam
	}

	fun setupCubeLoading() {
		setupLoadingCubeModel(R.drawable.loading)
	}

	fun setupDownloadFailed() {
		setupLoadingCubeModel(R.drawable.download_failed)
	}

	fun setupMissingModel() {
		setupLoadingCubeModel(R.drawable.missingmodel)
	}

	fun setupModelLoadFailed() {
		setupLoadingCubeModel(R.drawable.model_load_failed)
	}

	fun setupOOMError() {
		setupLoadingCubeModel(R.drawable.oom_error)
	}

	fun setupUnknowError() {
		setupLoadingCubeModel(R.drawable.unknow_error)
	}

	private fun setupLoadingCubeModel(drawableResId: Int) {
		try {
			// Every status screen (loading, failure, OOM) reuses the cube mesh and only swaps its
			// single diffuse texture.
			val diffuseBitmap = ResourceLoader.loadTexture(context, drawableResId)
			val cube = getMeshDataCube()
			if (cube != null) {
				val matHelper = MaterialTexturesListHelper()
				val bitmapList = ArrayList<Bitmap>()
				bitmapList.add(diffuseBitmap)
				matHelper.diffuseBitmaps = bitmapList
				cube.materialTexturesListHelper = matHelper
				// Passes the current cube camera shift, which setEnablePreview resets to the
				// default.
				setup(cube, null, Vertex3D(0f, 0f, 1f), false, shiftCubeCamPos)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
}
