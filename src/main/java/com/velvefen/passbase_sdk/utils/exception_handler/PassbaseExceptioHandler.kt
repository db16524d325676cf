/*
 * Replaces the process-wide default uncaught exception handler. On a crash it logs a line, closes
 * all router screens, restores the earlier handler and hands the exception to it, then ends the
 * process.
 */
package com.velvefen.passbase_sdk.utils.exception_handler

import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.router
import kotlin.system.exitProcess

internal class PassbaseExceptioHandler private constructor() : IPassbaseExceptionHandler,
    Thread.UncaughtExceptionHandler {

    /**
     * Read when the object is built, so it holds whatever handler was the default before this
     * instance's init runs.
     */
    private val defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    companion object {
        internal fun create(): PassbaseExceptioHandler {
            return PassbaseExceptioHandler()
        }
    }

    override fun init() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun release() {
        Thread.setDefaultUncaughtExceptionHandler(defaultUncaughtExceptionHandler)
    }

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        APILog().addToFileLog("Application crashed")
        router.closeAllScreens()

        // Restoring first means a second crash during the delegated handling does not re-enter
        // this method.
        release()
        defaultUncaughtExceptionHandler?.uncaughtException(thread, exception)
        // Reached if no earlier handler existed or if it returned; the exit status is 0.
        exitProcess(0)
    }

}
