/*
 * Creates a new RemoteConfigMetadataStore on each get() from a Context and a JsonSerializer, both
 * fetched from their providers at that call.
 */
package app.network2;

import android.content.Context;
import app.json.JsonSerializer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoteConfigMetadataStoreFactory implements Factory {

    public final Provider<Context> contextProvider;
    public final Provider<JsonSerializer> jsonSerializerProvider;

    public RemoteConfigMetadataStoreFactory(Provider<Context> contextProvider, Provider<JsonSerializer> jsonSerializerProvider) {
        this.contextProvider = contextProvider;
        this.jsonSerializerProvider = jsonSerializerProvider;
    }

    @Override
    public Object get() {
        // The Context is requested before the JsonSerializer because Java evaluates arguments left
        // to right.
        return new RemoteConfigMetadataStore(
                contextProvider.get(),
                jsonSerializerProvider.get()
        );
    }
}
