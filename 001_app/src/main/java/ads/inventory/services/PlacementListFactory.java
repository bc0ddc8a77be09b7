/*
 * Produces a list of ContextServices by calling AdServicesFactory.loadExternalSdkFactories with
 * the Android Context and checking the result through DelayUtil. The list has the same type that
 * AdapterListFactory takes as input. get() fetches the context and runs the static
 * createPlacements on every call.
 */
package ads.inventory.services;

import android.content.Context;

import app.injection.loader.ContextServices;
import app.util2.DelayUtil;

import java.util.List;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacementListFactory implements Factory {
    public final Provider<Context> contextProvider;

    public PlacementListFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static List<ContextServices> createPlacements(Context context) {
        List<ContextServices> obj = AdServicesFactory.loadExternalSdkFactories(context);
        DelayUtil.checkNotNull(obj);
        return obj;
    }

    @Override
    public final Object get() {
        return createPlacements(this.contextProvider.get());
    }
}
