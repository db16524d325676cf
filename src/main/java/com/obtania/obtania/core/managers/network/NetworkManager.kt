/*
 * Defines the app-wide connectivity monitor and keeps one shared instance, picked by API level
 * when create runs. create must run before getInstance, because reading an unset lateinit property
 * throws.
 */
package com.obtania.obtania.core.managers.network

import android.content.Context
import android.os.Build

import androidx.lifecycle.LiveData

interface NetworkManager {
    companion object {
        @Volatile
        private lateinit var instance: NetworkManager

        fun create(context: Context) {
            // API 21 and up get the callback-based monitor, and older devices get the
            // broadcast-and-polling one.
            instance = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkManagerImpl(context)
            } else {
                NetworkManagerKitkat(context)
            }
        }

        fun getInstance(): NetworkManager {
            return instance
        }
    }
    /**
     * If there is already network then onBackOnline will be called instantly.
     */
    fun registerBackOnlineListener(networkManagerBackOnline: NetworkManagerBackOnline)

    fun getLiveData(): LiveData<Boolean>
    fun isNetworkOnline(): Boolean

    fun stop()
}
