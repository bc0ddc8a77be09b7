/*
 * Creates a new NativeInventoryImpl on each get() call by passing the main coroutine scope, main
 * dispatcher, AdController and Activity to its constructor in that order. The providers are kept
 * as fields from construction and are resolved only when get() runs.
 */
package app.injection.overlay;

import android.app.Activity;

import ads.callback.AdController;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class NativeInventoryImplFactory implements Factory {
    public final Provider<CoroutineScope> mainScopeProvider;
    public final Provider<CoroutineDispatcher> mainDispatcherProvider;
    public final Provider<AdController> adLoaderProvider;
    public final Provider<Activity> activityProvider;

    /**
     * The argument order must match the NativeInventoryImpl constructor: main scope, main
     * dispatcher, ad loader, activity.
     */
    public NativeInventoryImplFactory(Provider<CoroutineScope> mainScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<AdController> adLoaderProvider, Provider<Activity> activityProvider) {
        this.mainScopeProvider = mainScopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.adLoaderProvider = adLoaderProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public final Object get() {
        // Java evaluates the four provider calls left to right, matching the constructor's
        // parameter order, and resolves them again on every call.
        return new NativeInventoryImpl(this.mainScopeProvider.get(), this.mainDispatcherProvider.get(), this.adLoaderProvider.get(), this.activityProvider.get());
    }
}
