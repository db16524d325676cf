/*
 * Declares callbacks reporting whether a refresh succeeded or failed.
 */
package com.obtania.obtania.Classes.Components

interface ResourceCallback {
    fun onRefreshDone()

    fun onRefreshFailed()
}
