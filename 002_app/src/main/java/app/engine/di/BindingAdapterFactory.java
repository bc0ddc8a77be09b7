/*
 * Builds a new InterstitialAdapterFactory around the EngineBinding from bindingProvider on every
 * get() call. It fails fast if EngineModule.INSTANCE is unset or the binding is null.
 */
package app.engine.di;

import com.ixtenix.engine.EngineBinding;

import app.core.util.NullChecks;
import interstitial.adapter.InterstitialAdapterFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BindingAdapterFactory implements Factory {
    public final Provider<EngineBinding> bindingProvider;

    public BindingAdapterFactory(Provider<EngineBinding> bindingProvider) {
        this.bindingProvider = bindingProvider;
    }

    @Override
    public Object get() {
        EngineModule module = EngineModule.INSTANCE;
        EngineBinding engineBinding = this.bindingProvider.get();
        if (module != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engineBinding, "engineBinding");
            // Nothing is cached in this class, so each get() constructs a separate
            // InterstitialAdapterFactory, sharing only the binding that bindingProvider hands
            // back.
            InterstitialAdapterFactory interstitialAdapterFactory = new InterstitialAdapterFactory(engineBinding);
            NullChecks.checkNotNull(interstitialAdapterFactory);
            return interstitialAdapterFactory;
        }
        throw null;
    }
}
