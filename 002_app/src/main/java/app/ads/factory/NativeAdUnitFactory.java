/*
 * Builds an InterstitialAdDisplayManager bound to the AdUnits.DEFAULT_NATIVE ad unit. get()
 * resolves five providers: the display registry, the selector registry used as the result
 * processor, the task executor, app services and the event helper. It null-checks each one and
 * constructs a new manager with the native ad-unit constant appended, once per call.
 */
package app.ads.factory;

import app.ads.display.AdDisplayRegistry;
import app.ads.display.DisplayProvider;
import app.ads.event.EventUtils;
import app.ads.interstitial.display.InterstitialAdDisplayManager;
import app.ads.interstitial.display.InterstitialAdSelectorRegistry;
import app.ads.interstitial.display.InterstitialAdUnitResult;
import app.ads.inventory.AppServices;
import app.version.CoroutineUtils;
import com.ixtenix.inventory.api.core.AdUnits;
import javax.inject.Provider;
import navidad.executor.TaskExecutorService;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdUnitFactory implements dagger.internal.Factory {
    /**
     * The registry's elements are DisplayProvider<InterstitialAdUnitResult>, so its result type is
     * the interstitial result even though this factory is wired to the native ad unit.
     */
    public final Provider<AdDisplayRegistry<DisplayProvider<InterstitialAdUnitResult>>> adDisplayRegistryProvider;
    /**
     * Under the name adUnitResultProcessorProvider, this provider actually supplies an
     * InterstitialAdSelectorRegistry.
     */
    public final Provider<InterstitialAdSelectorRegistry> adUnitResultProcessorProvider;
    public final Provider<EventUtils> adEventUtilProvider;
    public final Provider<AppServices> appServicesProvider;
    public final Provider<TaskExecutorService> taskExecutorServiceProvider;

    /**
     * The constructor takes the task executor before app services and the event helper, which
     * differs from the field declaration order. Callers must follow this parameter order, not the
     * field order.
     */
    public NativeAdUnitFactory(Provider<AdDisplayRegistry<DisplayProvider<InterstitialAdUnitResult>>> adDisplayRegistryProvider, Provider<InterstitialAdSelectorRegistry> adUnitResultProcessorProvider, Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<AppServices> appServicesProvider, Provider<EventUtils> adEventUtilProvider) {
        this.adDisplayRegistryProvider = adDisplayRegistryProvider;
        this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
        this.taskExecutorServiceProvider = taskExecutorServiceProvider;
        this.appServicesProvider = appServicesProvider;
        this.adEventUtilProvider = adEventUtilProvider;
    }

    @Override
    public Object get() {
        // The fetch order here follows the constructor parameter order. All five providers are
        // called before any null check runs.
        AdDisplayRegistry<DisplayProvider<InterstitialAdUnitResult>> adDisplayRegistry = adDisplayRegistryProvider.get();
        InterstitialAdSelectorRegistry adUnitResultProcessor = adUnitResultProcessorProvider.get();
        TaskExecutorService taskExecutorService = taskExecutorServiceProvider.get();
        AppServices appServices = appServicesProvider.get();
        EventUtils adEventUtil = adEventUtilProvider.get();
        // reading the companion loads the module class
        DisplayControllerModule.Companion companion = DisplayControllerModule.Companion;
        // Each check throws on null under its quoted label, so the manager is never built with a
        // missing collaborator.
        Intrinsics.checkNotNullParameter(adDisplayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(adUnitResultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(taskExecutorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(appServices, "appServices");
        Intrinsics.checkNotNullParameter(adEventUtil, "adEventUtil");
        // Only DEFAULT_NATIVE is not injected. It fixes which ad unit this manager serves.
        InterstitialAdDisplayManager interstitialAdDisplayManager = new InterstitialAdDisplayManager(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_NATIVE);
        CoroutineUtils.checkProvided(interstitialAdDisplayManager);
        // The manager is returned as Object, and the caller casts it.
        return interstitialAdDisplayManager;
    }
}
