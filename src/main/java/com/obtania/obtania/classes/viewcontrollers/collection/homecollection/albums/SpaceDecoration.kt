package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.View

/**
 * True when this view is laid out right to left, so spacing can be mirrored.
 */
internal val View.isRtl: Boolean
  get() {
    return layoutDirection == View.LAYOUT_DIRECTION_RTL
  }
