/*
 * Draws a drag shadow from a ShelfieDragShadowBuilder on top of this view's own content, at 75%
 * alpha. Touch moves are forwarded to the builder, and invalidate triggers a redraw so the shadow
 * follows the new coordinate.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieDragShadowBuilder

class DragAndDropContainer @JvmOverloads constructor(context: Context, attr: AttributeSet?, defStyle: Int = 0)
    : View(context, attr, defStyle) {

    internal var dragShadowBuilder: ShelfieDragShadowBuilder? = null

    init {
        alpha = .75f
    }

    fun updateDragShadowTouchCoordinate(x: Float, y: Float) {
        dragShadowBuilder?.updateTouchCoordinate(x, y)
        // Without invalidate, the shadow would stay at its old position until something else
        // triggered a redraw.
        invalidate()
    }

    fun applyUpdatesToDraggedView() {
        dragShadowBuilder?.applyUpdatesToDraggedView()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        dragShadowBuilder?.onDrawShadow(canvas)
    }
}
