/*
 * Callback that a network monitor runs when connectivity is, or becomes, available.
 */
package com.obtania.obtania.core.managers.network

interface NetworkManagerBackOnline {
    fun onBackOnline()
}
