/*
 * Picks a connectivity observer by the running Android version: devices on API 23 or later get
 * ConnectivityObserverApi23, and older devices get ConnectivityObserverLegacy. Both receive the
 * same context, LifecycleWaiter and coroutine scope, each fetched anew from its provider on every
 * get(). The caller sees only the shared ConnectivityObserverBase type.
 */
package app.di.providers

import android.content.Context
import android.os.Build
import app.lifecycle.LifecycleWaiter
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverApi23
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverBase
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverLegacy
import dagger.internal.Preconditions
import javax.inject.Provider
import dagger.internal.Factory
import kotlinx.coroutines.CoroutineScope

internal class ConnectivityObserverProvider(
    private val contextProvider: Provider<Context>,
    private val applicationStateProvider: Provider<LifecycleWaiter>,
    private val scopeProvider: Provider<CoroutineScope>
) : Factory<ConnectivityObserverBase> {

    override fun get(): ConnectivityObserverBase {
        // Build.VERSION_CODES.M is 23, so a device on API 22 takes the legacy branch and a device
        // on API 23 or later takes the API 23 branch.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityObserverApi23(
                contextProvider.get(),
                applicationStateProvider.get(),
                scopeProvider.get()
            )
        } else {
            ConnectivityObserverLegacy(
                contextProvider.get(),
                applicationStateProvider.get(),
                scopeProvider.get()
            )
        }
            .also { Preconditions.checkNotNullFromProvides(it) }
    }
}
