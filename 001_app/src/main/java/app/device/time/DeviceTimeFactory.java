package app.device.time;

import app.analytics.dispatch.EventSink;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.time.DeviceTimeImpl;
import n.a.c0;

/**
 * Each get() builds a new DeviceTimeImpl, and no instance is kept between calls.
 */
public final class DeviceTimeFactory implements k.b.c {

    public final l.a.a<DeviceTimeStorage> storageProvider;
    public final l.a.a<EventSink> inventoryProvider;
    public final l.a.a<Config> configProvider;
    public final l.a.a<c0> timeZoneProvider;

    public DeviceTimeFactory(
        l.a.a<DeviceTimeStorage> storageProvider,
        l.a.a<EventSink> inventoryProvider,
        l.a.a<Config> configProvider,
        l.a.a<c0> timeZoneProvider) {
        this.storageProvider = storageProvider;
        this.inventoryProvider = inventoryProvider;
        this.configProvider = configProvider;
        this.timeZoneProvider = timeZoneProvider;
    }

    @Override
    public Object get() {
        // Arguments go by position, so they must match the DeviceTimeImpl constructor's order. The
        // four providers are resolved left to right.
        return new DeviceTimeImpl(
            storageProvider.get(),
            inventoryProvider.get(),
            configProvider.get(),
            timeZoneProvider.get()
        );
    }
}
