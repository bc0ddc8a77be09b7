/*
 * Builds the set of ad network providers by loading each class name in
 * FilterModule.FilterClassNames.classNames through reflection and constructing it with the
 * injected AppServices and AdapterFactory. Both dependencies are resolved once per get() call, and
 * every instance created in that call shares them. Each construction attempt becomes a Kotlin
 * Result value. A failure of one of the five reflection exception types is logged, and any failure
 * is then dropped, so one bad class name does not stop the others from loading. The returned set
 * keeps the order of the class name list.
 */
package app.ads.factory;

import app.ads.common.util.CommonUtils;
import app.ads.inventory.AppServices;
import ad.mediation.adapter.AdNetworkProvider;
import ad.mediation.adapter.AdapterFactory;
import app.base.logging.support.ErrorLogger;
import dagger.internal.Factory;
import javax.inject.Provider;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dagger factory whose get() repeats the reflective loading on every call and returns a new set
 * each time.
 */
public final class AdapterFactorySetProvider implements Factory<Set<AdNetworkProvider>> {

    public final Provider<AppServices> appServices;

    public final Provider<AdapterFactory> filterFactory;

    public AdapterFactorySetProvider(Provider<AppServices> appServices, Provider<AdapterFactory> filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public Set<AdNetworkProvider> get() {
        AppServices services = appServices.get();
        AdapterFactory factory = filterFactory.get();
        // When the module companion is null, throw null raises a NullPointerException before any
        // class is loaded.
        if (FilterModule.Companion == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(services, "appServices");
        Intrinsics.checkNotNullParameter(factory, "filterFactory");
        // LinkedHashSet keeps providers in class-name order and drops one that equals an earlier
        // entry.
        HashSet<AdNetworkProvider> set = new LinkedHashSet<>();
        // Each configured class is instantiated by reflection; failures are logged and skipped.
        for (String className : FilterModule.FilterClassNames.classNames) {
            Object result;
            try {
                Result.Companion companion = Result.Companion;
                // getConstructor finds only a public constructor taking exactly (AppServices,
                // AdapterFactory). The cast to AdNetworkProvider also runs inside the try, so a
                // loaded class of another type ends up in the catch as a ClassCastException.
                result = (AdNetworkProvider) Class.forName(className).getConstructor(AppServices.class, AdapterFactory.class)
                        .newInstance(services, factory);
            } catch (Throwable e) {
                Result.Companion companion = Result.Companion;
                result = CommonUtils.createFailure(e);
            }
            Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
            if (error != null) {
                // Only these five types get a log message; any other Throwable, such as that
                // ClassCastException, is dropped without one. The cast to Exception holds because
                // all five extend Exception.
                if (error instanceof ClassNotFoundException) {
                    ErrorLogger.logFailure(services, (Exception) error, className, "Factory {} not found", className);
                } else if (error instanceof NoSuchMethodException) {
                    ErrorLogger.logFailure(services, (Exception) error, className, "No constructor found for {}", className);
                } else if (error instanceof IllegalAccessException) {
                    ErrorLogger.logFailure(services, (Exception) error, className, "Wrong parameter input for {}", className);
                } else if (error instanceof InvocationTargetException) {
                    ErrorLogger.logFailure(services, (Exception) error, className, "Wrong class invoked {}", className);
                } else if (error instanceof InstantiationException) {
                    ErrorLogger.logFailure(services, (Exception) error, className, "Exception during instantiation of the class {}", className);
                }
            }
            // A failure becomes null here so the cast below cannot fail and nothing is added for
            // that class name.
            if (result instanceof Result.Failure) {
                result = null;
            }
            AdNetworkProvider provider = (AdNetworkProvider) result;
            if (provider != null) {
                set.add(provider);
            }
        }
        // The set can be empty, for example when the class name list is empty or every class fails
        // to load.
        CommonUtils.checkNotNull(set);
        return set;
    }

}
