package com.obtania.obtania.classes.viewcontrollers.explore.interfaces

interface CountDownListener {
    /**
     * Epoch milliseconds the countdown runs to; each onTimeTick passes the current time and
     * millisLeft, targetTime minus that time.
     */
    val targetTime: Long
    fun onTimeTick(currentTimeMillis: Long, millisLeft: Long)
}
