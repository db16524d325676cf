package com.obtania.obtania.classes.viewcontrollers.explore.interfaces

interface CountDownListener {
    /**
     * Presumably compared against millisLeft/millisElapsed in onTimeTick; units are milliseconds.
     */
    val targetTime: Long
    fun onTimeTick(millisLeft: Long, millisElapsed: Long)
}
