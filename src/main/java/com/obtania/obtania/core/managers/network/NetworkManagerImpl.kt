/*
 * Tracks connectivity on API 21+ through a ConnectivityManager network callback. Each onAvailable
 * or onLost edits a guarded list and posts whether that list is non-empty. A
 * distinct-until-changed view of that flag is the public LiveData. The first value comes from the
 * active network at construction. Listeners registered while offline observe the view and detach
 * after their first true.
 */
package com.obtania.obtania.core.managers.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

private const val NETWORK_MANAGER = "NetworkManager"

@RequiresApi(21)
class NetworkManagerImpl(context: Context): NetworkManager {
    private val connectivityManager : ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val networkRequest = NetworkRequest.Builder()
        .build()

    /**
     * API 23 added activeNetwork, so older releases fall back to activeNetworkInfo, where a null
     * info reads as offline.
     */
    private val _networkOnlineLiveData : MutableLiveData<Boolean> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        MutableLiveData(connectivityManager.activeNetwork != null)
    } else {
        MutableLiveData(connectivityManager.activeNetworkInfo?.isConnected == true)
    }
    /**
     * Repeated posts of the same flag, e.g. a second network appearing while one is already up,
     * reach observers only once.
     */
    val networkOnlineLiveData: LiveData<Boolean> = Transformations.distinctUntilChanged(_networkOnlineLiveData)
    private val currentNetworks: MutableList<Int> = mutableListOf()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Log.d(NETWORK_MANAGER, "onAvailable network: $network")
            // The callbacks run off the main thread, so the list is locked and postValue is used
            // rather than setValue.
            synchronized(currentNetworks) {
                currentNetworks.add(network.describeContents())
                _networkOnlineLiveData.postValue(currentNetworks.isNotEmpty())
            }
        }

        @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
        override fun onLost(network: Network) {
            super.onLost(network)
            Log.d(NETWORK_MANAGER, "onLost network: $network")
            synchronized(currentNetworks) {
                currentNetworks.remove(network.describeContents())
                _networkOnlineLiveData.postValue(currentNetworks.isNotEmpty())
            }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            Log.d(NETWORK_MANAGER, "onUnavailable")
        }
    }

    init {
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)

        // This permanent observer keeps the distinct view active. Without an active observer the
        // view does not follow its source, and isNetworkOnline would read a stale value.
        getLiveData().observeForever{
            Log.d(NETWORK_MANAGER, "Network Online LiveData value: $it")
        }
    }

    override fun getLiveData(): LiveData<Boolean> {
        return networkOnlineLiveData
    }

    override fun isNetworkOnline(): Boolean {
        // A view that has not yet received a value counts as offline.
        return networkOnlineLiveData.value ?: false
    }

    override fun registerBackOnlineListener(networkManagerBackOnline: NetworkManagerBackOnline) {
        // When already online, the listener runs at once on the caller's thread and is never
        // stored.
        if (networkOnlineLiveData.value == true) {
            networkManagerBackOnline.onBackOnline()
        } else {
            val networkListener = object: Observer<Boolean?> {
                override fun onChanged(t: Boolean?) {
                    if (t == true) {
                        networkManagerBackOnline.onBackOnline()
                        // Removing itself after the first true makes each registration one-shot.
                        networkOnlineLiveData.removeObserver(this)
                    }
                }
            }
            networkOnlineLiveData.observeForever(networkListener)
        }
    }

    override fun stop() {
        Log.d(NETWORK_MANAGER, "unregistering network callback")
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
