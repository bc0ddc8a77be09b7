/*
 * Dagger factory that builds a new DeviceTimeImpl on each get() from four providers: the
 * DeviceTimeStorage, an EventSink, the Config and a CoroutineScope.
 */
package app.device.time;

import app.analytics.dispatch.EventSink;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.time.DeviceTimeImpl;
import kotlinx.coroutines.CoroutineScope;

public final class DeviceTimeFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<DeviceTimeStorage> storageProvider;
    public final javax.inject.Provider<EventSink> analyticsProvider;
    public final javax.inject.Provider<Config> configProvider;
    public final javax.inject.Provider<CoroutineScope> scopeProvider;

    /**
     * Stores the providers without resolving them; the storage, sink, config and scope are only
     * fetched when get() runs.
     */
    public DeviceTimeFactory(
        javax.inject.Provider<DeviceTimeStorage> storageProvider,
        javax.inject.Provider<EventSink> analyticsProvider,
        javax.inject.Provider<Config> configProvider,
        javax.inject.Provider<CoroutineScope> scopeProvider) {
        this.storageProvider = storageProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public Object get() {
        // Arguments are positional and must follow the DeviceTimeImpl constructor order: storage,
        // sink, config, scope.
        return new DeviceTimeImpl(
            storageProvider.get(),
            analyticsProvider.get(),
            configProvider.get(),
            scopeProvider.get()
        );
    }
}
