/*
 * Carries an optional title for a section header in the settings list.
 */
package com.obtania.obtania.classes.viewcontrollers.settings.items

data class SettingHeader(
    val title: String? = null,
)
