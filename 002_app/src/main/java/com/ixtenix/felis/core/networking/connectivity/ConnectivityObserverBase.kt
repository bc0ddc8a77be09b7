/*
 * Tracks network changes while the app lifecycle is resumed and fans them out to registered
 * listeners. init subscribes to the lifecycle. onResume registers networkCallback for networks
 * with internet capability, and onPause unregisters it. Callback events recheck isNetworkAvailable
 * from the subclass and notify through coroutines on scope. The listener list is changed and
 * walked only through the synchronized helpers, and lastNetwork keeps capability changes on an
 * already reported network from notifying again.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import felis.logging.LoggerHolder
import app.lifecycle.LifecycleWaiter
import app.signing.addSynchronized
import app.signing.forEachSynchronized
import app.signing.removeSynchronized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal abstract class ConnectivityObserverBase(
    protected val context: Context,
    applicationState: LifecycleWaiter,
    protected val scope: CoroutineScope
) : ConnectivityObserver, DefaultLifecycleObserver {

    private val listeners = ArrayList<ConnectivityObserver.OnNetworkAvailableListener>()

    override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.addSynchronized(listener)
    }

    /**
     * Detects a proxy only through the http.proxyHost system property; a SecurityException counts
     * as no proxy.
     */
    override val isProxyConfigured: Boolean
        get() = try {
            System.getProperty("http.proxyHost") != null
        } catch (e: SecurityException) {
            LoggerHolder.logger.error("Can't retrieve proxy settings", e)
            false
        }

    override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.removeSynchronized(listener)
    }

    override val networkType: ConnectivityObserver.NetworkType?
        get() = if (!isConnected) null else if (isWifi) ConnectivityObserver.NetworkType.Wifi else ConnectivityObserver.NetworkType.Cellular

    protected abstract val isWifi: Boolean

    override fun onPause(owner: LifecycleOwner) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            // IllegalArgumentException is raised when the callback is not registered, for example
            // when registration failed in onResume.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: SecurityException) {
            LoggerHolder.logger.error("Unregistering network callback failed", e)
        } catch (e: IllegalArgumentException) {
            LoggerHolder.logger.error("Network callback is not registered", e)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // The callback was unregistered while paused, so a loss in that time would otherwise go
        // unreported.
        if (!isNetworkAvailable) {
            scope.launch {
                listeners.forEachSynchronized { it.onNetworkLost() }
            }
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val builder: NetworkRequest.Builder = NetworkRequest.Builder()
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        try {
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
        } catch (e: SecurityException) {
            LoggerHolder.logger.error("Registering network callback failed", e)
        }

    }

    /**
     * Its events check the active network through isNetworkAvailable rather than the network
     * passed in.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        private var lastNetwork: Network? = null

        override fun onAvailable(network: Network) {
            LoggerHolder.logger.debug(
                StringBuilder(32).append("Network available, isNetworkAvailable: ")
                    .append(isNetworkAvailable).toString()
            )

            if (isNetworkAvailable) {
                lastNetwork = network
                scope.launch {
                    listeners.forEachSynchronized { it.onNetworkAvailable() }
                }
            }
        }

        override fun onLost(network: Network) {
            LoggerHolder.logger.debug(
                StringBuilder(32).append("Network lost, isNetworkAvailable: ")
                    .append(isNetworkAvailable).toString()
            )

            lastNetwork = network
            if (!isNetworkAvailable) {
                scope.launch {
                    listeners.forEachSynchronized { it.onNetworkLost() }
                }
            }
        }



        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // Notifies only when a network other than the last one seen reports changes while the
            // network is available.
            if (network != lastNetwork && isNetworkAvailable) {
                LoggerHolder.logger.debug(
                    StringBuilder(32).append("Network capability change, isNetworkAvailable: ")
                        .append(isNetworkAvailable).toString()
                )

                lastNetwork = network
                scope.launch {
                    listeners.forEachSynchronized { it.onNetworkAvailable() }
                }
            }
        }

    }

    /**
     * Placed after networkCallback is initialised, because addObserver on an already resumed
     * lifecycle calls onResume at once, and onResume uses the callback.
     */
    init {
        applicationState.lifecycle.addObserver(this)
    }
}
