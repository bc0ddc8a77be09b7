/*
 * Answers network queries through NetworkInterface and the older activeNetworkInfo API.
 * isConnected is the same as isNetworkAvailable. A VPN is inferred from the names of interfaces
 * that are up. On SecurityException, availability falls back to true and Wi-Fi to false.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import felis.logging.LoggerHolder
import app.lifecycle.LifecycleWaiter
import kotlinx.coroutines.CoroutineScope
import java.net.NetworkInterface
import java.net.SocketException

internal class ConnectivityObserverLegacy(context: Context, applicationState: LifecycleWaiter, scope: CoroutineScope) : ConnectivityObserverBase(context, applicationState, scope) {

    override val isConnected: Boolean
        get() = isNetworkAvailable

    override val isVpnActive: Boolean
        get() {
            try {
                val nets = NetworkInterface.getNetworkInterfaces()
                var name: String
                while (nets.hasMoreElements()) {
                    val networkInterface = nets.nextElement()
                    if (networkInterface.isUp) {
                        name = networkInterface.name
                        // Matches substrings, so an interface named "tun0" or any name containing
                        // "ppp" counts as a VPN.
                        if (name.contains("tun") || name.contains("ppp") || name.contains("pptp")) {
                            return true
                        }
                    }
                }
            } catch (e: SocketException) {
                LoggerHolder.logger.error("Getting VPN status failed", e)
            } catch (e: SecurityException) {
                LoggerHolder.logger.error("Getting VPN status failed", e)
            }
            // Also reached after a logged exception, so errors report no VPN.
            return false
        }

    override val isNetworkAvailable: Boolean
        get() {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return try {
                // No active network info means not available.
                connectivityManager.activeNetworkInfo?.isConnected ?: false
            } catch (e: SecurityException) {
                LoggerHolder.logger.error("Getting active network failed", e)
                // Assumes a network when the state cannot be read, as the API 23 observer does.
                true
            }
        }

    override val isWifi: Boolean
        get() {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return try {
                val networkInfo = connectivityManager.activeNetworkInfo
                // True only when the active network's type is TYPE_WIFI; no active network gives
                // false.
                networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI
            } catch (e: SecurityException) {
                LoggerHolder.logger.error("Getting active network failed", e)
                false
            }
        }
}
