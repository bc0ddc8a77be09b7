/*
 * Wraps the RestClient obtained from its provider in a new ExternalNetworkingAdapter each time
 * get() is called.
 */
package app.injection.loader;

import app.networking.RestClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoaderFactory implements Factory {
    public final Provider<RestClient> sourceProvider;

    public LoaderFactory(Provider<RestClient> provider) {
        this.sourceProvider = provider;
    }

    @Override
    public final Object get() {
        RestClient client = this.sourceProvider.get();
        return new ExternalNetworkingAdapter(client);
    }
}
