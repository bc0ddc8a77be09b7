/*
 * Assembles a new PostBodyProvider on every get() from the nine providers held in its fields. None
 * of them is wrapped in a Lazy, so every dependency is obtained before the PostBodyProvider itself
 * is constructed. The factory keeps no state besides these providers.
 */
package app.network2;

import android.content.Context;
import app.layout.CountryManager;
import app.layout.PushNotifications;
import app.analytics.dispatch.EventSink;
import app.platform.info.AppSettings;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class PostBodyProviderFactory implements Factory {

    public final Provider<Context> contextProvider;
    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<Config> configProvider;
    public final Provider<PushNotifications> pushNotificationsProvider;
    public final Provider<CountryManager> countryManagerProvider;
    public final Provider<InstalledAppsScope> installedAppsScopeProvider;
    /**
     * Supplies the EventSink that becomes the seventh constructor argument.
     */
    public final Provider<EventSink> analyticsProvider;
    public final Provider<Compliance> complianceProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    /**
     * Only stores the providers. Nothing is resolved until get() runs, so building the factory
     * never triggers creation of its dependencies.
     */
    public PostBodyProviderFactory(Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider, Provider<Config> configProvider, Provider<PushNotifications> pushNotificationsProvider, Provider<CountryManager> countryManagerProvider, Provider<InstalledAppsScope> installedAppsScopeProvider, Provider<EventSink> analyticsProvider, Provider<Compliance> complianceProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.configProvider = configProvider;
        this.pushNotificationsProvider = pushNotificationsProvider;
        this.countryManagerProvider = countryManagerProvider;
        this.installedAppsScopeProvider = installedAppsScopeProvider;
        this.analyticsProvider = analyticsProvider;
        this.complianceProvider = complianceProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // The providers are called left to right in the PostBodyProvider constructor's parameter
        // order. If one throws, the providers after it are never asked and no PostBodyProvider is
        // created.
        return new PostBodyProvider(
                contextProvider.get(),
                appSettingsProvider.get(),
                configProvider.get(),
                pushNotificationsProvider.get(),
                countryManagerProvider.get(),
                installedAppsScopeProvider.get(),
                analyticsProvider.get(),
                complianceProvider.get(),
                dispatcherProvider.get()
        );
    }
}
