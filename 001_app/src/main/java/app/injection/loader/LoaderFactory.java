package app.injection.loader;

import app.networking.RestClient;

import k.b.c;

import l.a.a;

public final class LoaderFactory implements c {
    public final a<RestClient> sourceProvider;

    public LoaderFactory(a<RestClient> provider) {
        this.sourceProvider = provider;
    }

    @Override
    public final Object get() {
        RestClient client = this.sourceProvider.get();
        // Wraps the current RestClient in a new ExternalNetworkingAdapter on every call.
        return new ExternalNetworkingAdapter(client);
    }
}
