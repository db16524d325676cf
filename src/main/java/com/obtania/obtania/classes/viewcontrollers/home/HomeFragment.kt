/*
 * Abstract base for home fragments. Subclasses must implement scrollToTop and may react to the
 * keyboard showing or hiding. They also get an empty refresh handler and a ready-made smooth
 * scroller aimed at the top of a list.
 */
package com.obtania.obtania.classes.viewcontrollers.home

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.core.ObtaniaApplication

abstract class HomeFragment : ObtaniaBaseRefreshFragment() {

    abstract fun scrollToTop()

    override fun onRefresh() {
    }

    // Scrolls to position 0, snapping the target to the start of the list
    protected val linearSmoothScroller: LinearSmoothScroller
        get() {
            // Uses the most recently resumed activity and falls back to the application context
            // when there is none.
            val context: Context = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
                ?: ObtaniaApplication.getStaticContext()
            // A new scroller is built on each read, because a smooth scroller instance is meant to
            // run only once.
            val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(
                context
            ) {
                override fun getHorizontalSnapPreference(): Int {
                    return LinearSmoothScroller.SNAP_TO_START
                }

                override fun getVerticalSnapPreference(): Int {
                    return LinearSmoothScroller.SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = 0
            return smoothScroller
        }

    open fun onKeyboardShow() {
    }

    open fun onKeyboardHide() {
    }
}
