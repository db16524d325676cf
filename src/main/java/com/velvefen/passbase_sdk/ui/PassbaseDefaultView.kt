package com.velvefen.passbase_sdk.ui

/**
 * What every SDK screen offers its presenter: build the views, apply the integrator's customization,
 * apply the SDK language and move the progress bar. Screens without a progress bar or own language
 * handling keep the empty defaults.
 */
interface PassbaseDefaultView {
    fun initScreen()
    fun setCustomization()
    fun setGlobalLanguage() {}
    fun setProgressValue(from: Int?, to: Int?) {}
}
