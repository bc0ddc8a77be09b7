/*
 * Builds a DisplayAdUnitProcessor bound to the AdUnits.DEFAULT_SPLASH ad unit. get() resolves
 * providers for a registry of DisplayAdResult providers, a DisplayStateHolder, the task executor,
 * app services and the event helper. It null-checks each value and constructs a new processor with
 * the splash constant appended.
 */
package app.ads.factory;

import app.ads.display.AdDisplayRegistry;
import app.ads.display.DisplayProvider;
import app.ads.event.EventUtils;
import app.ads.inventory.AppServices;
import app.ads.navidad.display.DisplayAdResult;
import app.ads.navidad.display.DisplayAdUnitProcessor;
import app.ads.navidad.display.DisplayStateHolder;
import app.version.CoroutineUtils;
import com.ixtenix.inventory.api.core.AdUnits;
import javax.inject.Provider;
import navidad.executor.TaskExecutorService;
import kotlin.jvm.internal.Intrinsics;

public final class SplashAdUnitFactory implements dagger.internal.Factory {
    public final Provider<AdDisplayRegistry<DisplayProvider<DisplayAdResult>>> adDisplayRegistryProvider;
    /**
     * The provider named adUnitResultProcessorProvider actually supplies a DisplayStateHolder,
     * passed as the processor's second argument.
     */
    public final Provider<DisplayStateHolder> adUnitResultProcessorProvider;
    public final Provider<EventUtils> adEventUtilProvider;
    public final Provider<AppServices> appServicesProvider;
    public final Provider<TaskExecutorService> taskExecutorServiceProvider;

    /**
     * The constructor takes the executor third, before app services and the event helper, which
     * differs from the field order. Callers must follow the parameter order.
     */
    public SplashAdUnitFactory(Provider<AdDisplayRegistry<DisplayProvider<DisplayAdResult>>> adDisplayRegistryProvider, Provider<DisplayStateHolder> adUnitResultProcessorProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<AppServices> appServicesProvider, Provider<EventUtils> adEventUtilProvider) {
        this.adDisplayRegistryProvider = adDisplayRegistryProvider;
        this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
        this.taskExecutorServiceProvider = taskExecutorServiceProvider;
        this.appServicesProvider = appServicesProvider;
        this.adEventUtilProvider = adEventUtilProvider;
    }

    @Override
    public Object get() {
        // All five providers are called before the first null check, in the order the processor
        // constructor wants them.
        AdDisplayRegistry<DisplayProvider<DisplayAdResult>> adDisplayRegistry = adDisplayRegistryProvider.get();
        DisplayStateHolder adUnitResultProcessor = adUnitResultProcessorProvider.get();
        TaskExecutorService taskExecutorService = taskExecutorServiceProvider.get();
        AppServices appServices = appServicesProvider.get();
        EventUtils adEventUtil = adEventUtilProvider.get();
        // reading the companion loads the module class
        DisplayControllerModule.Companion companion = DisplayControllerModule.Companion;
        // Each check throws on null under its quoted label, and nothing is built if one fails.
        Intrinsics.checkNotNullParameter(adDisplayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(adUnitResultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(adEventUtil, "adEventUtil");
        // DEFAULT_SPLASH is the only fixed argument. It ties this processor to the splash ad unit.
        DisplayAdUnitProcessor displayAdUnitProcessor = new DisplayAdUnitProcessor(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_SPLASH);
        CoroutineUtils.checkProvided(displayAdUnitProcessor);
        // The processor is returned as Object, so the caller casts it.
        return displayAdUnitProcessor;
    }
}
