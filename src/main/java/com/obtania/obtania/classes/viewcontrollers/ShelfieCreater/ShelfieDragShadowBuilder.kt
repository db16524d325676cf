/*
 * Builds a drag shadow the size of the dragged view's measured width and height, with the touch
 * point at the offsets passed in, truncated to whole pixels.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import android.graphics.Point
import android.view.View

import com.leanplum.internal.Log

class ShelfieDragShadowBuilder(view: View, private val offsetX: Float, private val offsetY: Float) : View.DragShadowBuilder(view) {
    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        val view = view
        if (view != null) {
            val width: Int = view.measuredWidth
            val height: Int = view.measuredHeight
            outShadowSize.set(width, height)
            outShadowTouchPoint.set(offsetX.toInt(), offsetY.toInt())
        } else {
            Log.e(ShelfieDragShadowBuilder::class.java.simpleName, "Asked for bad Drag")
        }
    }
}
