/*
 * Returns a new ExternalNetworkingAdapter built around the RestClient that coreProvider supplies
 * at each get() call.
 */
package app.wrapper;

import app.networking.RestClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HolderFactory implements Factory {

    public final Provider<RestClient> coreProvider;

    public HolderFactory(Provider<RestClient> coreProvider) {
        this.coreProvider = coreProvider;
    }

    @Override
    public Object get() {
        return new ExternalNetworkingAdapter(coreProvider.get());
    }
}
