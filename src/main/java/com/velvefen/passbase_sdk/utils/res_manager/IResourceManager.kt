/*
 * Declares one call that gives a file's media duration as a Long.
 */
package com.velvefen.passbase_sdk.utils.res_manager

import java.io.File

internal interface IResourceManager {

    fun getVideoVideoFileDuration(file: File):Long
}
