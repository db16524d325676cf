/*
 * Drives a Filament ModelViewer bound to one TextureView. initEngine creates the viewer and routes
 * the view's touches to it. loadGlb swaps in a model, and a Choreographer callback that reposts
 * itself renders one frame per vsync. The nullable viewer is the only shared state, and every
 * method checks it, so calls made out of order do nothing rather than fail. The expected order is
 * init in the companion, then initEngine, then loadGlb, with onResume and onPause around rendering
 * and onDestroy last.
 */
package com.obtania.obtania.classes.viewcontrollers.glb

import android.annotation.SuppressLint
import android.content.Context
import android.view.Choreographer
import android.view.TextureView
import com.google.android.filament.utils.ModelViewer
import com.google.android.filament.utils.Utils
import com.obtania.obtania.core.log.ObtaniaLog
import java.nio.ByteBuffer

/**
 * Shows one GLB model on a TextureView through Filament's ModelViewer, which also turns touches
 * on the view into orbit and zoom. Frames are drawn from the Choreographer only between onResume
 * and onPause; onDestroy releases the model.
 */
class ObtaniaGlbViewerHelper(private val context: Context) {

    private val choreographer: Choreographer = Choreographer.getInstance()
    /**
     * Null before initEngine and again after onDestroy; loadGlb logs and returns while it is null,
     * and the other methods skip their work.
     */
    private var modelViewer: ModelViewer? = null

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // Asks for the next frame first, so a slow render does not stop the loop.
            choreographer.postFrameCallback(this)
            // Posting before rendering means the loop keeps running even while no viewer is set;
            // only removing the callback ends it.
            modelViewer?.render(frameTimeNanos)
        }
    }

    /**
     * Binds the renderer to the texture view. Must run before loadGlb; a second call rebinds to
     * the new view and drops the model shown on the old one.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initEngine(textureView: TextureView) {
        // Frees the model held by any earlier viewer before the reference to it is replaced.
        modelViewer?.destroyModel()
        modelViewer = ModelViewer(textureView).also { viewer ->
            textureView.setOnTouchListener(viewer)
        }
        ObtaniaLog.log(TAG, "Engine bound to texture view in ${context.javaClass.simpleName}")
    }

    /**
     * Replaces whatever model is shown with the one in the buffer and scales it into the unit
     * cube, so every figure is framed the same way whatever its own size. Does nothing before
     * initEngine.
     */
    fun loadGlb(byteBuffer: ByteBuffer) {
        val viewer = modelViewer ?: run {
            ObtaniaLog.log(TAG, "loadGlb called before initEngine")
            return
        }
        // Dropping the current model first means loading twice shows only the second model, not
        // both.
        viewer.destroyModel()
        // The buffer may have been read before; the loader reads from position 0.
        byteBuffer.rewind()
        viewer.loadModelGlb(byteBuffer)
        // Runs after loadModelGlb because it scales the model that was just loaded.
        viewer.transformToUnitCube()
    }

    /**
     * Frees the model while keeping the engine bound, so another model can be loaded later.
     */
    fun releaseResource() {
        modelViewer?.destroyModel()
    }

    fun onResume() {
        // Removing first keeps a repeated onResume from posting two callbacks.
        choreographer.removeFrameCallback(frameCallback)
        choreographer.postFrameCallback(frameCallback)
    }

    fun onPause() {
        choreographer.removeFrameCallback(frameCallback)
    }

    /**
     * Unlike releaseResource, this also drops the viewer, so initEngine must run again before
     * loadGlb has any effect.
     */
    fun onDestroy() {
        choreographer.removeFrameCallback(frameCallback)
        modelViewer?.destroyModel()
        modelViewer = null
    }

    companion object {
        private const val TAG = "ObtaniaGlbViewerHelper"

        /**
         * Loads Filament's native side; every caller runs it once from a companion init, before the
         * first helper is made.
         */
        fun init() {
            Utils.init()
        }
    }
}
