package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.view.View

/**
 * Sets the [Activity] to fullscreen
 */
class FullscreenComponent(val systemUiVisibilityFlags: Int = (
    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    or View.SYSTEM_UI_FLAG_FULLSCREEN
    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
)) : ObtaniaAppComponent()
