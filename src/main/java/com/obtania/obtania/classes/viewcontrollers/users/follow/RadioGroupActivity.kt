/*
 * Lets a host activity hand its RadioGroup to page buttons.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

import android.widget.RadioGroup

interface RadioGroupActivity {
    fun getRadioGroup(): RadioGroup
}
