package app.analytics.dispatch;

import app.json.JsonSerializer;
import k.b.b;
import k.b.c;
import l.a.a;

/**
 * Each call builds a new LegacyEventMapper.
 */
public final class RoomEventsDaoFactory implements c {
    public final a<JsonSerializer> storeProvider;

    public RoomEventsDaoFactory(a<JsonSerializer> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public Object get() {
        // The serializer provider is wrapped by b.a instead of being resolved with get().
        k.a jsonParserProvider = b.a(storeProvider);
        return new LegacyEventMapper(jsonParserProvider);
    }
}
