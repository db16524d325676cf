/*
 * Describes one welcome slide by resource IDs for its image, title, subtitle and optional body
 * text.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.welcomescreensliders

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class WelcomeScreenSliderData(
    @DrawableRes val imageResId: Int,
    @StringRes val titleResId: Int,
    @StringRes val subtitleResId: Int,
    @StringRes val bodyResId: Int? = null
)
