/*
 * Creates an InterstitialDisplayController bound to AdUnits.DEFAULT_AUTO_NEWS from a display
 * registry of AdResult holders, an AdStorage, a task executor, app services and event utilities.
 * get() reads each provider, null-checks the values by name and constructs the controller. It
 * follows the same shape as DefaultInterstitialProvider, using these display types and a different
 * unit constant, and it returns a new controller per call.
 */
package app.ads.factory;

import app.ads.common.util.CommonUtils;
import app.ads.inventory.AppServices;
import f.l.f.d.display.AdResult;
import f.l.f.d.display.AdStorage;
import f.l.f.d.display.InterstitialDisplayController;
import app.ads.inventory.navidad.components.display.AdDisplayHolder;
import app.ads.inventory.navidad.components.display.AdDisplayRegistry;
import app.ads.inventory.navidad.components.events.EventUtils;
import navidad.executor.TaskExecutorService;
import com.ixtenix.inventory.api.core.AdUnits;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class ZenmeViaAdProvider implements Factory<InterstitialDisplayController> {

    public final Provider<AdDisplayRegistry<AdDisplayHolder<AdResult>>> adDisplayRegistry;
    /**
     * Typed AdStorage despite the field name; it fills the constructor's second slot.
     */
    public final Provider<AdStorage> adUnitResultProcessor;
    public final Provider<TaskExecutorService> taskExecutorService;
    public final Provider<AppServices> appServices;
    public final Provider<EventUtils> adEventUtil;

    public ZenmeViaAdProvider(Provider<AdDisplayRegistry<AdDisplayHolder<AdResult>>> adDisplayRegistry, Provider<AdStorage> adUnitResultProcessor, Provider<TaskExecutorService> taskExecutorService, Provider<AppServices> appServices, Provider<EventUtils> adEventUtil) {
        this.adDisplayRegistry = adDisplayRegistry;
        this.adUnitResultProcessor = adUnitResultProcessor;
        this.taskExecutorService = taskExecutorService;
        this.appServices = appServices;
        this.adEventUtil = adEventUtil;
    }

    /**
     * Providers are resolved before any null check, so a throwing provider fails the call first.
     */
    @Override
    public InterstitialDisplayController get() {
        AdDisplayRegistry<AdDisplayHolder<AdResult>> displayRegistry = adDisplayRegistry.get();
        AdStorage resultProcessor = adUnitResultProcessor.get();
        TaskExecutorService executorService = taskExecutorService.get();
        AppServices services = appServices.get();
        EventUtils eventUtils = adEventUtil.get();
        DisplayControllerModule.Companion companion = DisplayControllerModule.Companion;
        Intrinsics.checkNotNullParameter(displayRegistry, "adDisplayRegistry");
        Intrinsics.checkNotNullParameter(resultProcessor, "adUnitResultProcessor");
        Intrinsics.checkNotNullParameter(executorService, "taskExecutorService");
        Intrinsics.checkNotNullParameter(services, "appServices");
        Intrinsics.checkNotNullParameter(eventUtils, "adEventUtil");
        // The unit constant is the one argument not taken from a provider.
        InterstitialDisplayController controller = new InterstitialDisplayController(displayRegistry, resultProcessor, executorService, services, eventUtils, AdUnits.DEFAULT_AUTO_NEWS);
        CommonUtils.checkNotNull(controller);
        return controller;
    }
}
