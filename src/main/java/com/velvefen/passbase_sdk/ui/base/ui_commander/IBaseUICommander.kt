/*
 * Contract to switch a UI commander on or off, and to reset it.
 */
package com.velvefen.passbase_sdk.ui.base.ui_commander

internal interface IBaseUICommander {

    fun activate()

    fun deactivate()

    fun reset()
}
