/*
 * Answers each network query from the capabilities of the active network. Every getter goes
 * through checkCapabilities, which returns null only on SecurityException; each getter then picks
 * its own fallback. So on that exception isConnected and isNetworkAvailable report true and
 * isVpnActive and isWifi report false.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import felis.logging.LoggerHolder
import app.lifecycle.LifecycleWaiter
import kotlinx.coroutines.CoroutineScope

@RequiresApi(Build.VERSION_CODES.M)
internal class ConnectivityObserverApi23(context: Context, applicationState: LifecycleWaiter, scope: CoroutineScope) : ConnectivityObserverBase(context, applicationState, scope) {

    override val isConnected: Boolean
        get() = checkCapabilities { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) } ?: true

    override val isVpnActive: Boolean
        get() = checkCapabilities { it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) } ?: false

    override val isNetworkAvailable: Boolean
        get() = checkCapabilities { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) } ?: true

    override val isWifi: Boolean
        get() = checkCapabilities { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) } ?: false

    /**
     * Yields false, not null, when there is no active network or it has no capabilities, so the
     * getter fallbacks apply only when a SecurityException is thrown.
     */
    private inline fun checkCapabilities(predicate: (capabilities : NetworkCapabilities) -> Boolean): Boolean? =
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val activeNetwork =
                connectivityManager.activeNetwork ?: return false // no active network
            // Example: an active network with TRANSPORT_WIFI makes isWifi true; if
            // getNetworkCapabilities returns null, the result is false.
            connectivityManager.getNetworkCapabilities(activeNetwork)?.let(predicate) ?: false
        } catch (e: SecurityException) {
            LoggerHolder.logger.error("Getting network capabilities failed", e)
            null
        }
}
