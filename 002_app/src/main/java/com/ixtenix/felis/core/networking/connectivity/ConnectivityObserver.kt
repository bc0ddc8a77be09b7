/*
 * Reports the current network state and notifies listeners when a network becomes available or is
 * lost. Both listener methods have empty defaults, so implementers override only what they need.
 */
package com.ixtenix.felis.core.networking.connectivity

interface ConnectivityObserver {

    val isNetworkAvailable: Boolean

    val networkType: NetworkType?

    val isConnected: Boolean

    val isProxyConfigured: Boolean

    val isVpnActive: Boolean

    fun addListener(listener: OnNetworkAvailableListener)

    fun removeListener(listener: OnNetworkAvailableListener)

    enum class NetworkType { Wifi, Cellular }

    interface OnNetworkAvailableListener {

        fun onNetworkAvailable() {}

        fun onNetworkLost() {}
    }
}
