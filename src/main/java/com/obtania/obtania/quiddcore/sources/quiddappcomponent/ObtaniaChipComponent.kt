/*
 * Abstract base holding a Context, which it uses only to open the item classification dialog
 * through DialogHelper.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.content.Context

import com.obtania.obtania.classes.viewcontrollers.dialogs.DialogHelper

abstract class ObtaniaChipComponent(private val context: Context) {
    fun showItemClassificationsDialog() {
        DialogHelper.showItemClassificationDialog(context = context)
    }
}
