/*
 * Builds an AdUnitDisplayProcessor bound to the AdUnits.DEFAULT_REWARDED ad unit. get() resolves
 * providers for a display registry of StorageAdResult providers, a StorageDisplayState, the task
 * executor, app services and the event helper. It null-checks each value and constructs a new
 * processor with the rewarded constant appended.
 */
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
import javax.inject.Provider;
import navidad.executor.TaskExecutorService;
import kotlin.jvm.internal.Intrinsics;

public final class RewardedAdUnitFactory implements dagger.internal.Factory {
    public final Provider<AdDisplayRegistry<DisplayProvider<StorageAdResult>>> adDisplayRegistryProvider;
    /**
     * Named adUnitResultProcessorProvider, this provider actually supplies a StorageDisplayState,
     * which becomes the processor's second constructor argument.
     */
    public final Provider<StorageDisplayState> adUnitResultProcessorProvider;
    public final Provider<EventUtils> adEventUtilProvider;
    public final Provider<AppServices> appServicesProvider;
    public final Provider<TaskExecutorService> taskExecutorServiceProvider;

    /**
     * The executor comes third, ahead of app services and the event helper, unlike the field order
     * above. Callers must match this signature.
     */
    public RewardedAdUnitFactory(Provider<AdDisplayRegistry<DisplayProvider<StorageAdResult>>> adDisplayRegistryProvider, Provider<StorageDisplayState> adUnitResultProcessorProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<AppServices> appServicesProvider, Provider<EventUtils> adEventUtilProvider) {
        this.adDisplayRegistryProvider = adDisplayRegistryProvider;
        this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
        this.taskExecutorServiceProvider = taskExecutorServiceProvider;
        this.appServicesProvider = appServicesProvider;
        this.adEventUtilProvider = adEventUtilProvider;
    }

    @Override
    public Object get() {
        // All five lookups run before any check, in the same order the constructor below expects
        // its arguments.
        AdDisplayRegistry<DisplayProvider<StorageAdResult>> adDisplayRegistry = adDisplayRegistryProvider.get();
        StorageDisplayState adUnitResultProcessor = adUnitResultProcessorProvider.get();
        TaskExecutorService taskExecutorService = taskExecutorServiceProvider.get();
        AppServices appServices = appServicesProvider.get();
        EventUtils adEventUtil = adEventUtilProvider.get();
        // reading the companion loads the module class
        DisplayControllerModule.Companion companion = DisplayControllerModule.Companion;
        // Any null throws here under its quoted label before construction, so a failure never
        // yields a half-built processor.
        Intrinsics.checkNotNullParameter(adDisplayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(adUnitResultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(adEventUtil, "adEventUtil");
        // DEFAULT_REWARDED is the one argument not taken from a provider. It selects the ad unit
        // this processor serves.
        AdUnitDisplayProcessor adUnitDisplayProcessor = new AdUnitDisplayProcessor(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_REWARDED);
        CoroutineUtils.checkProvided(adUnitDisplayProcessor);
        // The processor is returned as Object, and a cast is needed at the call site.
        return adUnitDisplayProcessor;
    }
}
