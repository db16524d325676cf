/*
 * Builds the renderer in a companion helper because the superclass constructor needs it before
 * this class's init runs. init then sets the camera, lighting and start angles. It adds a
 * background renderer only when both a texture and a mesh are given. Each frame, drawPlaying
 * advances the animation before rendering, so the shader sees this frame's pose.
 */
package com.obtania.obtania.framework3D.animation

import android.content.Context
import android.util.Log

import com.obtania.obtania.framework3D.BackgroundRenderer
import com.obtania.obtania.framework3D.Camera
import com.obtania.obtania.framework3D.CoreShaderCompileException
import com.obtania.obtania.framework3D.Mesh
import com.obtania.obtania.framework3D.SingleModelView
import com.obtania.obtania.framework3D.Texture
import com.obtania.obtania.framework3D.Vertex3D

/**
 * Draws a skinned model: a SingleModelView whose renderer is a CoreAnimationRenderer built for the
 * model's joint count, and which advances the model's animation before each frame.
 */
open class AnimatedModelView @Throws(CoreShaderCompileException::class) constructor(
	camera: Camera?,
	background: Texture?,
	meshBg: Mesh?,
	joints: Int,
	context: Context?,
) : SingleModelView(createRenderer(camera, joints, context)) {

	companion object {
		private const val TAG = "AnimatedModelView"

		@Throws(CoreShaderCompileException::class)
		private fun createRenderer(camera: Camera?, joints: Int, context: Context?): CoreAnimationRenderer {
			// The shader is generated for this joint count when the renderer compiles it.
			CoreAnimationRenderer.joints = joints
			// The joint count reaches the renderer through a static field, so it must be set just
			// before construction; another view built in between would overwrite it.
			return CoreAnimationRenderer(camera, context)
		}
	}

	@JvmField
	protected var animatedModel: AnimatedModel? = null

	init {
		this.camera = camera
		// Same light as the static view.
		modelRenderer.shininess = 50f
		modelRenderer.ambientLight = 0.4f
		modelRenderer.lightAttenuation = 0.02f
		modelRenderer.lightPosition = Vertex3D(-1.0f, 8.0f, 8.0f)
		angleX = 0.0f
		angleY = 0.0f
		if (background != null && meshBg != null) {
			Log.i(TAG, "BackgroundRenderer created.")
			backgroundRenderer = BackgroundRenderer(meshBg, background, camera, context)
		}
	}

	override fun drawPlaying(deltaTime: Float) {
		// With no model set, nothing is posed and the frame renders the joints as they were.
		animatedModel?.update()
		render(deltaTime)
	}

	override fun setAnimatedModel(animatedModel: AnimatedModel) {
		this.animatedModel = animatedModel
		(modelRenderer as CoreAnimationRenderer).animatedModel = animatedModel
	}
}
