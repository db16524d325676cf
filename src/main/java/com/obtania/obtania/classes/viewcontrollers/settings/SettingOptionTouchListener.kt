package com.obtania.obtania.classes.viewcontrollers.settings

import android.view.View
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingOption

/**
 * Both callbacks do nothing by default, so subclasses override only the events they need.
 */
open class SettingOptionTouchListener<T> {
    /**
     * Gets called when you click on a setting option.
     */
    open fun onClick(rowView: View, settingOption: SettingOption<T>) {}

    /**
     * Gets called when the checked state of a setting option changes.
     */
    open fun onCheckStateChange(rowView: View, settingOption: SettingOption<T>, isChecked: Boolean) {}
}
