/*
 * Discovers a BannerAdView through ServiceRegistry, initialises every discovered entry with the
 * provided Context, and returns the single result. Zero entries or several entries are errors.
 */
package app.engine.di;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.util.NullChecks;
import app.loader.Loadable;
import com.app.banner.BannerAdView;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.ServiceRegistry;

public final class LoadingScreenFactory implements Factory {
    public final Provider<Context> contextProvider;

    public LoadingScreenFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        EngineModule module = EngineModule.INSTANCE;
        Context context = this.contextProvider.get();
        if (module != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            Iterator iterator = ServiceRegistry.loadIterator();
            // A null iterator throws here, with the given expression text as the message.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(iterator, "load(clazz, clazz.classLoader).iterator()");
            ArrayList arrayList = new ArrayList();

            // Every registered implementation is loaded; exactly one is expected.
            while (iterator.hasNext()) {
                Loadable loadable = (Loadable) iterator.next();
                // load runs on each entry before the count is checked. With two registrations,
                // both are initialised and then the exception below is thrown.
                loadable.load(context);
                arrayList.add(loadable);
            }

            if (arrayList.size() > 1) {
                StringBuilder message = new StringBuilder("Multiple implementations available when expecting only one for: '");
                message.append(BannerAdView.class.getName());
                message.append('\'');
                throw new IllegalStateException(message.toString());
            } else {
                // singleOrNull yields the only element, or null for an empty list. One entry is
                // returned, and none leads to the RuntimeException. An entry that is a Loadable
                // but not a BannerAdView fails this cast.
                BannerAdView bannerAdView = (BannerAdView) kotlin.collections.CollectionsKt.singleOrNull(arrayList);
                if (bannerAdView != null) {
                    NullChecks.checkNotNull(bannerAdView);
                    return bannerAdView;
                }
                throw new RuntimeException("Unable to load LoadingScreen implementation");
            }
        }
        throw null;
    }
}
