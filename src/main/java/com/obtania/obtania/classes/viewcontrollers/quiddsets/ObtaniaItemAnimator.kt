/*
 * Base item animator whose onDestroy ends any running animations at once.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import androidx.recyclerview.widget.DefaultItemAnimator

abstract class ObtaniaItemAnimator : DefaultItemAnimator() {
    open fun onDestroy() {
        endAnimations()
    }
}
