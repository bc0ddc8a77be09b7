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
import n.a.a_2;
import navidad.executor.TaskExecutorService;
import o.w.d.k_2;

/**
 * Builds a DisplayAdUnitProcessor for AdUnits.DEFAULT_SPLASH, with a new processor per get() call.
 * The ad unit constant is fixed in this class.
 */
public final class SplashAdUnitFactory implements m.b.c {
    public final a_2<AdDisplayRegistry<DisplayProvider<DisplayAdResult>>> adDisplayRegistryProvider;
    public final a_2<DisplayStateHolder> adUnitResultProcessorProvider;
    public final a_2<EventUtils> adEventUtilProvider;
    public final a_2<AppServices> appServicesProvider;
    public final a_2<TaskExecutorService> taskExecutorServiceProvider;

    /**
     * Parameters run registry, state holder, executor, app services, event util. The fields are
     * declared in a different order, so follow this signature when wiring.
     */
    public SplashAdUnitFactory(a_2<AdDisplayRegistry<DisplayProvider<DisplayAdResult>>> adDisplayRegistryProvider, a_2<DisplayStateHolder> adUnitResultProcessorProvider, a_2<TaskExecutorService> taskExecutorServiceProvider, a_2<AppServices> appServicesProvider, a_2<EventUtils> adEventUtilProvider) {
        this.adDisplayRegistryProvider = adDisplayRegistryProvider;
        this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
        this.taskExecutorServiceProvider = taskExecutorServiceProvider;
        this.appServicesProvider = appServicesProvider;
        this.adEventUtilProvider = adEventUtilProvider;
    }

    @Override
    public Object get() {
        AdDisplayRegistry<DisplayProvider<DisplayAdResult>> adDisplayRegistry = adDisplayRegistryProvider.get();
        DisplayStateHolder adUnitResultProcessor = adUnitResultProcessorProvider.get();
        TaskExecutorService taskExecutorService = taskExecutorServiceProvider.get();
        AppServices appServices = appServicesProvider.get();
        EventUtils adEventUtil = adEventUtilProvider.get();
        // reading the companion loads the module class
        DisplayControllerModule.Companion companion = DisplayControllerModule.Companion;
        k_2.e(adDisplayRegistry, "adDisplayRegistry");
        k_2.e(adUnitResultProcessor, "adUnitResultProcessor");
        k_2.e(taskExecutorService, "taskExecutorService");
        k_2.e(appServices, "appServices");
        k_2.e(adEventUtil, "adEventUtil");
        // DisplayStateHolder fills the result-processor slot. SplashSelectorFactory takes the
        // DisplayAdUnitProcessor type this returns.
        DisplayAdUnitProcessor displayAdUnitProcessor = new DisplayAdUnitProcessor(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_SPLASH);
        CoroutineUtils.checkProvided(displayAdUnitProcessor);
        return displayAdUnitProcessor;
    }
}
