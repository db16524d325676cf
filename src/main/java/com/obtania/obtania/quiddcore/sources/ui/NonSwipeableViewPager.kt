/*
 * A ViewPager whose touch and arrowScroll hooks all return false, so swipes and arrow paging never
 * move it.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

  override fun arrowScroll(direction: Int): Boolean = false

  override fun onInterceptTouchEvent(event: MotionEvent): Boolean = false

  override fun onTouchEvent(event: MotionEvent): Boolean = false
}
