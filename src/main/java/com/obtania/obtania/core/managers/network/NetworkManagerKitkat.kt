/*
 * Tracks connectivity on pre-21 devices by combining a connectivity broadcast receiver with a
 * Handler on the constructing thread's looper. Each broadcast reschedules one check a second
 * later. A check that finds the device offline schedules another one ten seconds later, so polling
 * goes on until a check sees a connection. Checks post to an EventLiveData only when the state
 * changes, and isNetworkOnline and the one-shot back-online listeners read that value.
 */
package com.obtania.obtania.core.managers.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.ui.EventLiveData

class NetworkManagerKitkat(context: Context) : NetworkManager {
    private val networkStatusLiveData = EventLiveData<Boolean>()
    private var isFirstTime = true
    private lateinit var handler: Handler
    private var isListening = false


    /**
     * One shared runnable lets removeCallbacks cancel any pending check before a new one is
     * queued.
     */
    private val runnable = Runnable {
        ObtaniaLog.logRealm("Network Manager - run()")
        checkNetworkStatus(context)
    }

    private fun checkNetworkStatus(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val isNetworkOnline = connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting ?: false

        // Posts when the reading differs from the stored value or no value is set yet. For
        // example, a stored true and a false reading posts false, while a repeated false only
        // logs.
        if (isNetworkOnline != (networkStatusLiveData.value ?: false) || networkStatusLiveData.value == null) {
            networkStatusLiveData.postValue(isNetworkOnline)
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - postValue( $isNetworkOnline )")
        } else {
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - no change")
        }

        // The first call, made from init, skips this log and clears the flag.
        if (!isFirstTime) {
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - isNetworkOnline() = ${isNetworkOnline()}")
        } else {
            isFirstTime = false
        }

        if (!isNetworkOnline) {
            // Offline: poll again later
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 10000L)
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - Because we are offline we will test again in 10 seconds.")
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - removeCallbacks()")
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - postDelayed(10s)")
        }
    }

    private val internetStatusBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The 1 s delay folds a burst of broadcasts into a single check.
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 1000L)
            ObtaniaLog.logRealm("Network Manager - internetStatusBroadcastReceiver - removeCallbacks()")
            ObtaniaLog.logRealm("Network Manager - internetStatusBroadcastReceiver - postDelayed(1s)")
            ObtaniaLog.logRealm("Network Manager - internetStatusBroadcastReceiver - isNetworkOnline() = " + isNetworkOnline())
        }
    }

    private fun startListening() {
        // Stops the receiver from being registered twice.
        if (isListening) {
            return
        }
        ObtaniaApplication.getStaticContext().registerReceiver(
            internetStatusBroadcastReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
        isListening = true
    }

    private fun stopListening() {
        ObtaniaApplication.getStaticContext().unregisterReceiver(internetStatusBroadcastReceiver)
    }

    init {
        // The handler must exist before checkNetworkStatus and the receiver, because both use it.
        handler = Handler()
        // Starting at true means the first check posts only if the device is offline.
        networkStatusLiveData.setValue(true)
        checkNetworkStatus(context)
        startListening()
    }

    override fun getLiveData(): LiveData<Boolean> {
        return networkStatusLiveData
    }

    override fun isNetworkOnline(): Boolean {
        return networkStatusLiveData.value ?: false
    }

    override fun registerBackOnlineListener(networkManagerBackOnline: NetworkManagerBackOnline) {
        // Uses the same one-shot pattern as the API 21 monitor: the observer removes itself after
        // the first true.
        if (networkStatusLiveData.value == true) {
            networkManagerBackOnline.onBackOnline()
        } else {
            val networkListener = object: Observer<Boolean?> {
                override fun onChanged(t: Boolean?) {
                    if (t == true) {
                        networkManagerBackOnline.onBackOnline()
                        networkStatusLiveData.removeObserver(this)
                    }
                }
            }
            networkStatusLiveData.observeForever(networkListener)
        }
    }


    override fun stop() {
        stopListening()
    }
}
