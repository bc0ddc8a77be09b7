/*
 * Dagger factory that builds a LegacyEventMapper with a Lazy JsonSerializer, so the serializer is
 * created only on the mapper's first get() and then reused.
 */
package app.analytics.dispatch;

import app.json.JsonSerializer;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LegacyEventMapperFactory implements Factory {
    public final Provider<JsonSerializer> storeProvider;

    public LegacyEventMapperFactory(Provider<JsonSerializer> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public Object get() {
        dagger.Lazy jsonParserProvider = DoubleCheck.lazy(storeProvider);
        return new LegacyEventMapper(jsonParserProvider);
    }
}
