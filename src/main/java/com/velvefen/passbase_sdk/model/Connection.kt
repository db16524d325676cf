package com.velvefen.passbase_sdk.model

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a network connection, asked before a step that must upload.
 */
internal class Connection(private val context: Context) {
    val isNetworkConnected: Boolean
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetworkInfo?.isConnected == true
        }
}
