/*
 * Holds a set of system UI visibility flags as an app component with a fixed id; the default
 * requests stable, immersive fullscreen with hidden navigation.
 */
package com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent

import android.view.View

class FullscreenComponent
constructor(
    val systemUiVisibilityFlags: Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
    : ObtaniaAppComponent() {

    companion object {
        val componentId: Int = 105
    }
}
