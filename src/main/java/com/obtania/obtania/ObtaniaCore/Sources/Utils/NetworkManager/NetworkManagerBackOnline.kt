/*
 * Callback that NetworkManager runs once the network is next online.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.NetworkManager

interface NetworkManagerBackOnline {
    fun onBackOnline()
}
