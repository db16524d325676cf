/*
 * Declares two calls, init and release, to set up and undo handling.
 */
package com.velvefen.passbase_sdk.utils.exception_handler

internal interface IPassbaseExceptionHandler {

    fun init()

    fun release()
}
