/*
 * Creates the FullscreenAdRegistry for the default interstitial unit. Five dependencies are taken
 * from their providers, null-checked by name and passed with AdUnits.DEFAULT_INTERSTITIAL to the
 * registry constructor. Each get() returns a new registry, and the factory keeps no state beyond
 * the provider references.
 */
package app.ads.factory;

import app.ads.common.util.CommonUtils;
import app.ads.inventory.AppServices;
import ads.navidad.display.fullscreen.FullscreenAdRegistry;
import ads.navidad.display.fullscreen.FullscreenAdStorage;
import ads.navidad.display.fullscreen.FullscreenAdUnitResult;
import app.ads.inventory.navidad.components.display.AdDisplayHolder;
import app.ads.inventory.navidad.components.display.AdDisplayRegistry;
import app.ads.inventory.navidad.components.events.EventUtils;
import navidad.executor.TaskExecutorService;
import com.ixtenix.inventory.api.core.AdUnits;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultInterstitialProvider implements Factory<FullscreenAdRegistry> {

    public final Provider<AdDisplayRegistry<AdDisplayHolder<FullscreenAdUnitResult>>> adDisplayRegistry;
    /**
     * The field is named for a result processor but typed FullscreenAdStorage; its value goes into
     * the constructor's second position.
     */
    public final Provider<FullscreenAdStorage> adUnitResultProcessor;
    public final Provider<TaskExecutorService> taskExecutorService;
    public final Provider<AppServices> appServices;
    public final Provider<EventUtils> adEventUtil;

    public DefaultInterstitialProvider(Provider<AdDisplayRegistry<AdDisplayHolder<FullscreenAdUnitResult>>> adDisplayRegistry, Provider<FullscreenAdStorage> adUnitResultProcessor, Provider<TaskExecutorService> taskExecutorService, Provider<AppServices> appServices, Provider<EventUtils> adEventUtil) {
        this.adDisplayRegistry = adDisplayRegistry;
        this.adUnitResultProcessor = adUnitResultProcessor;
        this.taskExecutorService = taskExecutorService;
        this.appServices = appServices;
        this.adEventUtil = adEventUtil;
    }

    /**
     * All five providers are read before any validation, so a throwing provider aborts the call
     * first.
     */
    @Override
    public FullscreenAdRegistry get() {
        AdDisplayRegistry<AdDisplayHolder<FullscreenAdUnitResult>> displayRegistry = adDisplayRegistry.get();
        FullscreenAdStorage resultProcessor = adUnitResultProcessor.get();
        TaskExecutorService executorService = taskExecutorService.get();
        AppServices services = appServices.get();
        EventUtils eventUtils = adEventUtil.get();
        DisplayControllerModule.Companion companion = DisplayControllerModule.Companion;
        // A null value makes checkNotNullParameter throw a NullPointerException carrying the
        // label, before the registry is built.
        Intrinsics.checkNotNullParameter(displayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(resultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(executorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(services, "appServices");
        Intrinsics.checkNotNullParameter(eventUtils, "adEventUtil");
        // Argument order follows the constructor, and the unit constant marks which fullscreen
        // slot this registry serves.
        FullscreenAdRegistry registry = new FullscreenAdRegistry(displayRegistry, resultProcessor, executorService, services, eventUtils, AdUnits.DEFAULT_INTERSTITIAL);
        CommonUtils.checkNotNull(registry);
        return registry;
    }
}
