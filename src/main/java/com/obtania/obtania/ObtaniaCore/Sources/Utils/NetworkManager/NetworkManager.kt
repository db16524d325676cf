/*
 * Tracks whether the device has network connectivity and publishes it as a NetworkStatus live
 * data. The single instance is built when the companion is first used. Its init seeds an online
 * status, checks the real state and registers for connectivity broadcasts. Each burst of
 * broadcasts leads to one check a second after the last broadcast. While offline, the check also
 * re-arms itself every ten seconds. Back-online listeners run at once if the status is online, or
 * else once on the first online status that arrives later.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.NetworkManager

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import com.obtania.obtania.Classes.Components.LiveData.EventLiveData
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog

class NetworkManager private constructor(): Runnable {

    /**
     * Equality is decided by the flag alone, which the change test in checkNetworkStatus compares
     * directly.
     */
    data class NetworkStatus(private val isOnline: Boolean) {
        fun isOnline() = isOnline
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes the
     * companion. Runnables posted to it run there.
     */
    private var handler = Handler()

    // return a live data network status here
    private val networkStatusLiveData: EventLiveData<NetworkStatus> = EventLiveData()
    private var isListening = false
    /**
     * Only suppresses the status log on the first check made from init.
     */
    private var isFirstTime = true

    private val internetStatusBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Removing before posting debounces the broadcasts: only the last one within a second
            // leads to a check through run().
            handler.removeCallbacks(this@NetworkManager)
            handler.postDelayed(this@NetworkManager, 1000L)
            ObtaniaLog.logRealm("Network Manager - internetStatusBroadcastReceiver - removeCallbacks()")
            ObtaniaLog.logRealm("Network Manager - internetStatusBroadcastReceiver - postDelayed(1s)")
            ObtaniaLog.logRealm("Network Manager - internetStatusBroadcastReceiver - isNetworkOnline() = ${Companion.isNetworkOnline()}")
        }
    }

    init {
        val context = ObtaniaApplication.getStaticContext()

        // Seeds an online status, so isNetworkOnline reports true until a check posts otherwise.
        networkStatusLiveData.value = NetworkStatus(true)
        checkNetworkStatus(context)

        startListening()
    }

    /**
     *   When we do not have network connectivity, we poll so that we know when we are back.
     */
    override fun run() {
        ObtaniaLog.logRealm("Network Manager - run()")
        checkNetworkStatus(ObtaniaApplication.getStaticContext())
    }

    private fun checkNetworkStatus(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connectivityManager?.activeNetworkInfo
        val isOnline = networkInfo?.isConnectedOrConnecting ?: false

        // Posts only on a change or when no value exists. postValue is delivered later on the main
        // thread, so a check made before delivery still compares against the older value.
        if ((isOnline != networkStatusLiveData.value?.isOnline()) || networkStatusLiveData.value == null) {
            networkStatusLiveData.postValue(NetworkStatus(isOnline))
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - postValue( ${NetworkStatus(isOnline)} )")
        }
        else {
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - no change")
        }

        if (isFirstTime) {
            isFirstTime = false
        }
        else {
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - isNetworkOnline() = ${Companion.isNetworkOnline()}")
        }

        /**
         *   We should keep checking to see if we now have internet access.
         */
        if (!isOnline) {
            // Clears any queued check first, so at most one poll is pending when the next one is
            // posted.
            handler.removeCallbacks(this)
            handler.postDelayed(this, 10000L)
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - Because we are offline we will test again in 10 seconds.")
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - removeCallbacks()")
            ObtaniaLog.logRealm("Network Manager - checkNetworkStatus - postDelayed(10s)")
        }
    }

    private fun startListening() {
        if (isListening) {
            return
        }

        ObtaniaApplication.getStaticContext().registerReceiver(internetStatusBroadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        isListening = true
    }

    /**
     * Resets isListening, so start after stop registers the receiver again.
     */
    private fun stopListening() {
        if (!isListening) {
            return
        }

        ObtaniaApplication.getStaticContext().unregisterReceiver(internetStatusBroadcastReceiver)
        isListening = false
    }

    // Singleton stuff below
    companion object {
        /**
         * Built eagerly with the companion, which registers the receiver at once. start only
         * matters after stop.
         */
        private val instance = NetworkManager()

        fun start() {
            instance.startListening()
        }

        fun stop() {
            instance.stopListening()
        }

        fun getLiveData(): LiveData<NetworkStatus> {
            return instance.networkStatusLiveData
        }

        fun isNetworkOnline(): Boolean {
            // Reads false when no status has been set yet.
            return instance.networkStatusLiveData.value?.isOnline() ?: false
        }

        /**
         * Runs the listener synchronously when online. Otherwise it adds a permanent observer that
         * ignores offline or null statuses, fires on the first online one and then removes itself,
         * so each registration fires at most once.
         */
        fun registerBackOnlineListener(networkManagerBackOnline: NetworkManagerBackOnline) {
            // If we are connected now, let's do whatever cool stuff we were supposed to do.
            if (instance.networkStatusLiveData.value?.isOnline() == true)
                networkManagerBackOnline.onBackOnline()
            else {
                val observerForever = object : Observer<NetworkStatus?> {
                    override fun onChanged(networkStatus: NetworkStatus?) {
                        networkStatus?.let { status ->
                            // If the status now is true, let's do whatever cool stuff we were supposed to do.
                            if (status.isOnline()) {
                                networkManagerBackOnline.onBackOnline()
                                instance.networkStatusLiveData.removeObserver(this)
                            }
                        }
                    }
                }
                instance.networkStatusLiveData.observeForever(observerForever)
            }
        }
    }
}
