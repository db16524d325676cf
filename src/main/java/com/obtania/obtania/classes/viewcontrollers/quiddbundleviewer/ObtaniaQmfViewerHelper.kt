/*
 * Shows a QmfData model in a 3D GL surface view, with a text view that is hidden while a model is
 * shown and used to display the error message otherwise. The constructor sets the surface
 * background and sets up the preview layout: touch handling off, and a listener that ties the text
 * view to the preview mode. After construction, loadQmfIntoGlView hides the text view and passes
 * either the plain mesh or the animated model to the surface's setup. If the data is missing, or
 * setup throws an Exception or OutOfMemoryError, it shows the retry message again instead.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.TextView

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.QmfData
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.framework3D.ObtaniaGLSurfaceView
import com.obtania.obtania.framework3D.Vertex3D
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaPreviewLayout
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtilsKotlin
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

/**
 * This model purpose is to be the means of communication to help with loading
 * Qmf files into our [ObtaniaGLSurfaceView]
 */
class ObtaniaQmfViewerHelper(
    activity: Activity?,
    private val context: Context,
    private val obtaniaGlsurfaceview: ObtaniaGLSurfaceView,
    private val obtaniaGlpreview: ObtaniaPreviewLayout,
    private val obtaniaInfoTextView: TextView
) {

    init {
        // The background is computed once, at construction, from whatever the activity shows at
        // that moment.
        obtaniaGlsurfaceview.setBackground(getBitmapBackground(activity))

        obtaniaGlpreview.let { layout ->
            layout.setPreviewNumber(-1)
            layout.setPreviewMode(false)
            layout.setHandleTouchEvent(false)
            // Both callbacks apply the same rule, so the text view is hidden from the start of an
            // animation into preview mode until it leaves that mode.
            layout.setListener(object : ObtaniaPreviewLayout.PreviewListener {
                override fun onAnimationEnd(isPreviewMode: Boolean) {
                    obtaniaInfoTextView.visibility = if (isPreviewMode) View.GONE else View.VISIBLE
                }

                override fun onAnimationStart(isPreviewMode: Boolean) {
                    obtaniaInfoTextView.visibility = if (isPreviewMode) View.GONE else View.VISIBLE
                }
            })
        }
    }


    // Falls back to a 1x1 solid bitmap when the activity content can't be blurred
    private fun getBitmapBackground(activity: Activity?): Bitmap =
        ObtaniaViewUtilsKotlin.blurActivityContentBackground(activity, R.color.white_100_95.asColor())
            ?: ObtaniaViewUtils.createdSolidColoredBitmap(1, 1, R.color.white_100_95.asColor())


    private fun showGeneralModelLoadingError() {
        obtaniaInfoTextView.text = R.string.error_please_try_again.asString(obtaniaInfoTextView.context)
        obtaniaInfoTextView.visible()
    }

    /**
     * Load a qmf build into a 3D renderer viewer, console error if it fails to do so
     */
    fun loadQmfIntoGlView(data: QmfData?) {

        // A null model returns before the text view is hidden, so the error text stays visible.
        if (data == null) {
            showGeneralModelLoadingError()
            return
        }
        // Hiding the text first clears any earlier error message before a new model is set up.
        obtaniaInfoTextView.gone()

        // Both setup branches share this size and the same Vertex3D(0f, 1f, 1f) argument.
        val modelSize = Vertex3D(1f, 1f, 2.2f)


        try {
            when {
                // Plain mesh data wins when both are present; the animated branch passes the
                // model's own mesh together with the model itself.
                data.meshData != null -> {
                    obtaniaGlsurfaceview.setup(
                        data.meshData,
                        null,
                        Vertex3D(0f, 1f, 1f),
                        false,
                        modelSize
                    )
                }

                data.animatedModel != null -> {
                    obtaniaGlsurfaceview.setup(
                        data.animatedModel.meshData,
                        data.animatedModel,
                        Vertex3D(0f, 1f, 1f),
                        false,
                        modelSize
                    )
                }

                else -> {
                    // Neither mesh data nor an animated model is available
                    ObtaniaLog.log(Log.ERROR, "ObtaniaFigureViewer", null)
                    showGeneralModelLoadingError()
                    return
                }
            }
        } catch (ex: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so the catch below would not handle
            // it; both handlers log, print the trace and show the retry message.
            ObtaniaLog.log(Log.ERROR, "ObtaniaFigureViewer", ex.message)
            ex.printStackTrace()
            showGeneralModelLoadingError()
        } catch (ex: Exception) {
            ObtaniaLog.log(Log.ERROR, "ObtaniaFigureViewer", ex.message)
            ex.printStackTrace()
            showGeneralModelLoadingError()
        }
    }


}
