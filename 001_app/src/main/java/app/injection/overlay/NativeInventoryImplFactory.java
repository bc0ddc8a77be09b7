package app.injection.overlay;

import android.app.Activity;

import ads.callback.AdController;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class NativeInventoryImplFactory implements Factory {
    public final Provider<CoroutineScope> mainDispatcherProvider;
    public final Provider<CoroutineDispatcher> adProvider;
    public final Provider<AdController> mediationProvider;
    public final Provider<Activity> activityProvider;

    /**
     * The argument order must match the NativeInventoryImpl constructor: main dispatcher, ad,
     * mediation, activity.
     */
    public NativeInventoryImplFactory(Provider<CoroutineScope> provider, Provider<CoroutineDispatcher> provider2, Provider<AdController> provider3, Provider<Activity> provider4) {
        this.mainDispatcherProvider = provider;
        this.adProvider = provider2;
        this.mediationProvider = provider3;
        this.activityProvider = provider4;
    }

    @Override
    public final Object get() {
        // Builds a new NativeInventoryImpl on every call, asking all four providers each time.
        return new NativeInventoryImpl(this.mainDispatcherProvider.get(), this.adProvider.get(), this.mediationProvider.get(), this.activityProvider.get());
    }
}
