/*
 * Adds next-step navigation and locale setup to PassbaseDefaultView.
 */
package com.velvefen.passbase_sdk.ui.animation_screen

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

interface AnimationView : PassbaseDefaultView {
    fun goToNextView ()
    fun setLanguage ()
}
