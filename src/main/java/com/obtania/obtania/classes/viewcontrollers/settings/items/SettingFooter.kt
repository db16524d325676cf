package com.obtania.obtania.classes.viewcontrollers.settings.items

/**
 * Footer row data; a null text leaves that line without content.
 */
data class SettingFooter(
    val showLogo: Boolean = true,
    val versionText: String? = null,
    val copyrightText: String? = null,
)
