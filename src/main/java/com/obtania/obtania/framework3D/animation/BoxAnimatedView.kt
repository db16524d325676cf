/*
 * Extends the animated view with box state that its caller reads each frame. setAnimatedModel
 * makes the box texture once from the model's bitmap, and play starts the animator's clock. The
 * opening checks read the animator's current time and its finished flag.
 */
package com.obtania.obtania.framework3D.animation

import android.content.Context

import com.obtania.obtania.framework3D.Camera
import com.obtania.obtania.framework3D.CoreShaderCompileException
import com.obtania.obtania.framework3D.Mesh
import com.obtania.obtania.framework3D.Texture

/**
 * Plays the box-opening animation once before the figure is shown. The figure is drawn from the
 * moment the lid has opened far enough (boxOpeningStarted); the box is dropped once its animation
 * has played (boxOpeningFinished).
 */
class BoxAnimatedView @Throws(CoreShaderCompileException::class) constructor(
	camera: Camera?,
	background: Texture?,
	meshBg: Mesh?,
	joints: Int,
	context: Context?,
) : AnimatedModelView(camera, background, meshBg, joints, context) {

	companion object {
		/**
		 * Part of the animation after which the lid is open enough to show the figure.
		 */
		private const val OPENING_STARTED_FRACTION = 0.5f
		private const val SMALL_BOX_SCALE = 0.8f
		private const val TALL_BOX_SCALE = 1.0f
	}

	var boxtype: BOXTYPE? = null
		private set

	override fun setAnimatedModel(animatedModel: AnimatedModel) {
		super.setAnimatedModel(animatedModel)
		// The box texture is made here, on the GL thread, from the bitmap the box model carries.
		val bitmap = animatedModel.diffuseBitmap
		// No texture is made when one already exists, so setting the same model again creates no
		// second one. None is made either when the bitmap is missing or recycled.
		if (animatedModel.diffuse == null && bitmap != null && !bitmap.isRecycled) {
			animatedModel.diffuse = Texture(bitmap, "box")
		}
		animatedModel.diffuse?.let { setDiffuseTextures(arrayListOf(it)) }
	}

	/**
	 * Starts (or resumes) the opening.
	 */
	fun play() {
		animatedModel?.animator?.play()
	}

	/**
	 * With no model, the opening counts as finished.
	 */
	fun animationFinished(): Boolean = animatedModel?.animator?.isFinished ?: true

	fun boxOpeningStarted(): Boolean {
		val animator = animatedModel?.animator ?: return false
		val length = animator.animation?.length ?: return false
		// Example: for a 4-second animation this turns true at 2 seconds. After the last loop the
		// time is held at the length, so it stays true.
		return animator.animationTime >= length * OPENING_STARTED_FRACTION
	}

	fun boxOpeningFinished(): Boolean = animationFinished()

	fun setupBoxtype(boxtype: BOXTYPE?) {
		this.boxtype = boxtype
	}

	fun setupScale(boxtype: BOXTYPE?) {
		// A null type gets the tall box scale.
		setScaleFactor(if (boxtype == BOXTYPE.SMALBOX) SMALL_BOX_SCALE else TALL_BOX_SCALE)
	}
}
