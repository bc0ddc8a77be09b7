package app.ads.factory;

import app.ads.display.AdDisplayRegistry;
import app.ads.display.DisplayProvider;
import app.ads.event.EventUtils;
import app.ads.inventory.AppServices;
import app.ads.navidad.storage.AdUnitDisplayProcessor;
import app.ads.navidad.storage.StorageAdResult;
import app.ads.navidad.storage.StorageDisplayState;
import app.version.CoroutineUtils;
import com.ixtenix.inventory.api.core.AdUnits;
import n.a.a_2;
import navidad.executor.TaskExecutorService;
import o.w.d.k_2;

/**
 * Builds an AdUnitDisplayProcessor for AdUnits.DEFAULT_REWARDED, with a new processor per get()
 * call. The ad unit constant is fixed here, not injected.
 */
public final class RewardedAdUnitFactory implements m.b.c {
    public final a_2<AdDisplayRegistry<DisplayProvider<StorageAdResult>>> adDisplayRegistryProvider;
    public final a_2<StorageDisplayState> adUnitResultProcessorProvider;
    public final a_2<EventUtils> adEventUtilProvider;
    public final a_2<AppServices> appServicesProvider;
    public final a_2<TaskExecutorService> taskExecutorServiceProvider;

    /**
     * The constructor takes the executor, app services and event util in that order, which differs
     * from the field order. Bindings must follow this signature.
     */
    public RewardedAdUnitFactory(a_2<AdDisplayRegistry<DisplayProvider<StorageAdResult>>> adDisplayRegistryProvider, a_2<StorageDisplayState> adUnitResultProcessorProvider, a_2<TaskExecutorService> taskExecutorServiceProvider, a_2<AppServices> appServicesProvider, a_2<EventUtils> adEventUtilProvider) {
        this.adDisplayRegistryProvider = adDisplayRegistryProvider;
        this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
        this.taskExecutorServiceProvider = taskExecutorServiceProvider;
        this.appServicesProvider = appServicesProvider;
        this.adEventUtilProvider = adEventUtilProvider;
    }

    @Override
    public Object get() {
        AdDisplayRegistry<DisplayProvider<StorageAdResult>> adDisplayRegistry = adDisplayRegistryProvider.get();
        StorageDisplayState adUnitResultProcessor = adUnitResultProcessorProvider.get();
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
        // The StorageDisplayState fills the result-processor slot, matching its field name. The ad
        // unit comes last.
        AdUnitDisplayProcessor adUnitDisplayProcessor = new AdUnitDisplayProcessor(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_REWARDED);
        CoroutineUtils.checkProvided(adUnitDisplayProcessor);
        return adUnitDisplayProcessor;
    }
}
