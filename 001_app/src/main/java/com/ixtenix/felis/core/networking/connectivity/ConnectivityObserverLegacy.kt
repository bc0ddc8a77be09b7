/*
 * Reports connectivity through the deprecated ConnectivityManager active-network query, and
 * detects a VPN by scanning the device's network interfaces. isNetworkAvailable just delegates to
 * isConnected. Every getter queries the system again on each read and keeps no state of its own.
 * SecurityException is logged in each check and mapped to a fixed fallback, which differs per
 * check.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import app.context.ForegroundGate
import felis.logging.LoggerHolder
import kotlinx.coroutines.CoroutineScope
import java.net.NetworkInterface
import java.net.SocketException

class ConnectivityObserverLegacy(
    context: Context,
    applicationState: ForegroundGate,
    scope: CoroutineScope
) : ConnectivityObserverBase(context, applicationState, scope) {

    override val isNetworkAvailable: Boolean
        get() = isConnected

    override val isVpnConnected: Boolean get() {
        try {
            for (iface in NetworkInterface.getNetworkInterfaces()) {
                if (iface.isUp) {
                    val ifaceName = iface.name
                    // This is a substring match on interfaces that are up, so a name like "tun0"
                    // or "ppp1" counts as a VPN.
                    if (ifaceName.contains("tun") ||
                        ifaceName.contains("ppp") ||
                        ifaceName.contains("pptp")) {
                        return true
                    }
                }
            }
        } catch (ex: SocketException) {
            LoggerHolder.logger.error("Getting VPN status failed", ex)
        } catch (ex: SecurityException) {
            LoggerHolder.logger.error("Getting VPN status failed", ex)
        }

        // Reached when no up interface matches, or after a failure was logged, so errors read as
        // "no VPN".
        return false
    }

    @Suppress("DEPRECATION")
    override val isConnected get() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let {
        try {
            it.activeNetworkInfo?.isConnected == true
        } catch (ex: SecurityException) {
            LoggerHolder.logger.error("Getting active network failed", ex)
            // If the permission check fails, the device is reported as connected, so callers keep
            // trying the network rather than blocking.
            true
        }
    }

    @Suppress("DEPRECATION")
    override val isWifiConnected get() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let {
        try {
            it.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
        } catch (ex: SecurityException) {
            LoggerHolder.logger.error("Getting active network failed", ex)
            // When the permission check fails here, the device is reported as not on Wi-Fi.
            false
        }
    }
}
