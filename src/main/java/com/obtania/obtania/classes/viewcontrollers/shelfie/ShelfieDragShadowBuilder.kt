package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.graphics.Canvas
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

/**
 * Constructs a drag shadow that maintains the original touch coordinates from the original view.
 *
 * @param[view] The view that will be transformed into a drag shadow.
 * @param[originalTouchCoordinateX] The original drag shadow builder's touch coordinate relative to
 * up-left corner in view's coordinate domain.
 * @param[originalTouchCoordinateY] The original drag shadow builder's touch coordinate relative to
 * up-left corner in view's coordinate domain.
 */
internal class ShelfieDragShadowBuilder(view: View, private var originalTouchCoordinateX: Float, private var originalTouchCoordinateY: Float) : View.DragShadowBuilder(view) {
    private var offsetX = 0f
    private var offsetY = 0f
    private var scaledAndRotatedOffsetX = 0f
    private var scaledAndRotatedOffsetY = 0f
    private var centerX = 0f
    private var centerY = 0f

    init {
        // With zero offsets this only computes the transformed offsets, which stay zero.
        updateTouchCoordinate(0f, 0f)
        // Rotation and scale pivot on the view centre, matching the View default pivot.
        centerX = view.x + view.width / 2
        centerY = view.y + view.height / 2
    }

    /**
     * Once the drag and drop has finished, apply the offset coordinates to the
     * originally dragged view.
     */
    fun applyUpdatesToDraggedView() {
        // Uses the screen-space offset, not the rotated one, because view.x and view.y are in the
        // parent's unrotated coordinates.
        view.x += offsetX
        view.y += offsetY
    }

    /**
     * Draws a drag shadow based on the difference between the current drag X and Y coordinates
     * and the view's original X and Y coordinates.
     *
     * @param[canvas] The transformed drag shadow canvas based on the current touch coordinates.
     */
    override fun onDrawShadow(canvas: Canvas) {
        canvas.save()
        canvas.rotate(view.rotation, centerX, centerY)
        canvas.scale(view.scaleX, view.scaleY, centerX, centerY)
        // The translation is applied inside the rotated and scaled canvas, so it must be the
        // inverse-transformed offset.
        canvas.translate(view.x + scaledAndRotatedOffsetX, view.y + scaledAndRotatedOffsetY)
        view.draw(canvas)
        canvas.restore()
    }

    /**
     * Updates the touch coordinate that is tracked during the drag and drop, which is eventually
     * rendered in [onDrawShadow].
     *
     * @param[diffX] The difference between the original touch coordinate X and current X.
     * @param[diffY] The difference between the original touch coordinate Y and current Y.
     */
    fun updateTouchCoordinate(diffX: Float, diffY: Float) {
        // Diffs accumulate, so each call must pass only the change since the previous call.
        offsetX += diffX
        offsetY += diffY
        val angle = -view.rotation
        val cosTheta = cos(Math.toRadians(angle.toDouble())).toFloat()
        val sinTheta = sin(Math.toRadians(angle.toDouble())).toFloat()
        // Undoes the view scale first; at scaleX 2, a 10px drag becomes 5 units in the scaled
        // canvas.
        val scaledOffsetX = offsetX / view.scaleX
        val scaledOffsetY = offsetY / view.scaleY
        // Rotates by the negative view angle; at 90 degrees an offset of (10, 0) becomes (0, -10).
        scaledAndRotatedOffsetX = cosTheta * scaledOffsetX - sinTheta * scaledOffsetY
        scaledAndRotatedOffsetY = sinTheta * scaledOffsetX + cosTheta * scaledOffsetY
    }
}
