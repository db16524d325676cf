/*
 * Draws one lit mesh and an optional background each frame by handing the stored mesh and texture
 * lists to a ModelLightRenderer before it draws. The model's rotation angle comes from one of two
 * sources. In loading mode it is derived from the uptime clock; otherwise it comes from
 * animationAngle, which a ValueAnimator started by setAutoRotate or setAutoReset keeps updating.
 * Drag angles are capped per call, texture setters copy into lists owned by this view, and
 * releaseResources cancels the running animator.
 */
package com.obtania.obtania.framework3D

import android.animation.ValueAnimator
import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

import com.obtania.obtania.framework3D.animation.AnimatedModel
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler

open class SingleModelView : ViewModelDraw {
	companion object {
		private const val TAG = "SingleModelView"
	}
	
	@JvmField
	protected var modelRenderer: ModelLightRenderer
	private var mesh: Mesh? = null
	private var diffuseTextures = ArrayList<Texture>()
	private var specularTextures = ArrayList<Texture>()
	@JvmField
	var angleX = 0f
	@JvmField
	var angleY = 0f
	@JvmField
	protected var backgroundRenderer: BackgroundRenderer? = null
	@JvmField
	protected var camera: Camera? = null
	private var valueAnimator: ValueAnimator? = null

	/**
	 * Number of seconds the loading model needs for one full turn.
	 */
	private var velocityFactor = 9.9f
	/**
	 * defines the angle of the model at given time.
	 */
	private var animationAngle: Float = 0f

	/**
	 * Uses an existing renderer, so camera and backgroundRenderer stay null.
	 */
	constructor(modelLightRenderer: ModelLightRenderer) {
		modelRenderer = modelLightRenderer
	}

	@Throws(CoreShaderCompileException::class)
	constructor(camera: Camera?, background: Texture?, meshBg: Mesh?, context: Context?) {
		this.camera = camera
		modelRenderer = ModelLightRenderer(camera, context)
		modelRenderer.shininess = 50f
		modelRenderer.ambientLight = 0.4f
		modelRenderer.lightAttenuation = 0.02f
		modelRenderer.lightPosition = Vertex3D(-1.0f, 8.0f, 8.0f)
		angleX = 0.0f
		angleY = 0.0f
		// The background renderer is created only when both texture and mesh are given; otherwise
		// render skips the background.
		if (background != null && meshBg != null) {
			Log.i(TAG, "BackgroundRenderer created.")
			backgroundRenderer = BackgroundRenderer(meshBg, background, camera, context)
		}
	}

	override fun autoUpdateAngle() {
		// Forces the rotation axis to Y on every call, overriding any axis set earlier through
		// setRotate.
		setRotate(0f, 1f, 0f)
		if (modelRenderer.loadingModel) {
			// The uptime is wrapped to one period of 9900 ms for velocityFactor 9.9, so at ts =
			// 4950 the next line gives 360 / 9900 * 4950 = 180 degrees.
			val ts = SystemClock.uptimeMillis() % (1000 * velocityFactor).toLong()
			val angle = 360.0f / (1000.0f * velocityFactor) * ts.toInt()
			modelRenderer.angleInDegrees = angle
		} else {
			modelRenderer.angleInDegrees = animationAngle
		}
	}

	override fun drawPlaying(deltaTime: Float) {
		render(deltaTime)
	}

	/**
	 * Reassigns mesh and textures to the renderer every frame, so changes made through set or the
	 * texture setters take effect on the next draw; the background is drawn after the model.
	 */
	protected fun render(deltaTime: Float) {
		modelRenderer.diffuseTextures = diffuseTextures
		modelRenderer.specularTextures = specularTextures
		modelRenderer.mesh = mesh
		modelRenderer.draw(deltaTime)
		backgroundRenderer?.draw()
	}

	override fun releaseResources() {
		// Stops any rotate or reset animation; animationAngle keeps its last value.
		valueAnimator?.cancel()
		valueAnimator = null
	}

	override fun resetTransformations() {
		modelRenderer.resetAll()
	}

	override fun set(mesh: Mesh?) {
		// Replacing the mesh also resets the renderer's transformations.
		this.mesh = mesh
		modelRenderer.resetAll()
	}

	override fun setAngleX(angleX: Float) {
		// Limits the change per call to 10 degrees; when exceeded, the stored angle becomes the
		// previous angle plus or minus 10.
		val dX = angleX - this.angleX
		val maxDelta = 10.0f
		var absX = angleX
		if (dX > maxDelta)
			absX = this.angleX + maxDelta
		else if (dX < -maxDelta)
			absX = this.angleX - maxDelta
		modelRenderer.setAngleX(absX)
		this.angleX = absX
	}

	/**
	 * Same 10 degree cap as setAngleX: from 5, a request of 30 stores 15, while a request of 12 is
	 * stored as is.
	 */
	override fun setAngleY(angleY: Float) {
		val dY = angleY - this.angleY
		val maxDelta = 10.0f
		var absY = angleY
		if (dY > maxDelta)
			absY = this.angleY + maxDelta
		else if (dY < -maxDelta)
			absY = this.angleY - maxDelta
		modelRenderer.setAngleY(absY)
		this.angleY = absY
	}

	override fun setAnimatedModel(animatedModel: AnimatedModel) {
		OutputHandler.logError("MUST BE IMPLEMENTED BY SUB CLASS")
	}

	override fun setAutoReset(autoReset: Boolean) {
		modelRenderer.autoReset = autoReset
		if (autoReset) {
			// In loading mode the angle comes from the clock, so no animator is started and a
			// running one is left alone.
			if (modelRenderer.loadingModel) {
				return
			}
			// Cancelling first keeps a single animator writing animationAngle.
			valueAnimator?.cancel()
			// Kotlin's % keeps the sign, so an angle of -270 animates from -270 back to 0 over 300
			// ms.
			valueAnimator = ValueAnimator.ofFloat(animationAngle % 360f, 0f)
			valueAnimator?.run {
				interpolator = AccelerateDecelerateInterpolator()
				duration = 300

				addUpdateListener { animation ->
					animationAngle = animation.animatedValue as Float
				}
				start()
			}

		}
	}

	override fun setAutoRotate(autoRotate: Boolean) {
		modelRenderer.autoRotate = autoRotate
		if (autoRotate) {
			if (modelRenderer.loadingModel) {
				return
			}
			valueAnimator?.cancel()
			// One full turn, repeated
			valueAnimator = ValueAnimator.ofFloat(0F, -360F)
			valueAnimator?.run {
				interpolator = LinearInterpolator()
				duration = 3000
				repeatCount = ValueAnimator.INFINITE
				repeatMode = ValueAnimator.RESTART
				addUpdateListener { animation ->
					animationAngle = animation.animatedValue as Float
				}
				start()
			}

		}
	}

	override fun setDiffuseTextures(diffuseTextures: ArrayList<Texture>?) {
		// Copies into this view's own list, so later changes to the caller's list do not reach the
		// renderer; null leaves the list empty.
		this.diffuseTextures.clear()
		if (diffuseTextures != null) this.diffuseTextures.addAll(diffuseTextures)
	}

	/**
	 * Switch to loading mode
	 * @param loadingModel
	 */
	override fun setLoading(loadingModel: Boolean) {
		modelRenderer.loadingModel = loadingModel
	}

	/**
	 * Moves the model to the given position
	 * @param position
	 */
	override fun setPosition(position: Vertex3D?, shiftPosCam: Vertex3D?) {
		// A null position is ignored and the previous coordinates stay.
		if (position == null) return
		modelRenderer.coord_X = position.x.toFloat()
		modelRenderer.coord_Y = position.y.toFloat()
		modelRenderer.coord_Z = position.z.toFloat()
		modelRenderer.setModelPosition(position, shiftPosCam)
	}

	/**
	 * Sets the rotation axis of the model
	 * @param rotate_X
	 * @param rotate_Y
	 * @param rotate_Z
	 */
	open fun setRotate(rotate_X: Float, rotate_Y: Float, rotate_Z: Float) {
		modelRenderer.rotate_X = rotate_X
		modelRenderer.rotate_Y = rotate_Y
		modelRenderer.rotate_Z = rotate_Z
	}

	override fun setScaleFactor(scaleFactor: Float) {
		modelRenderer.scaleFactor = scaleFactor
	}

	override fun setSpecularTextures(specularTextures: ArrayList<Texture>?) {
		this.specularTextures.clear()
		if (specularTextures != null) this.specularTextures.addAll(specularTextures)
	}

	override fun setZoomFactor(zoomFactor: Float) {
		modelRenderer.zoomFactor = zoomFactor
		// Flags the renderer to apply the new zoom factor.
		modelRenderer.applyZoom = true
	}
}
