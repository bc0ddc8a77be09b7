/*
 * Dagger factory returning the JsonSerializer from NetworkComponent.instance.getJsonParser after
 * DelayUtil.checkNotNull; get throws NullPointerException if InjectionHelper.INSTANCE is null.
 * Holder lazily creates one shared factory.
 */
package app.di;

import app.json.JsonSerializer;
import app.util2.DelayUtil;
import app.model.NetworkComponent;

public final class PlatformProvider implements dagger.internal.Factory{

    public PlatformProvider() { }

    @Override
    public Object get() {
        if (InjectionHelper.INSTANCE == null) {
            throw null;
        }
        JsonSerializer jsonSerializer = NetworkComponent.instance.getJsonParser();
        DelayUtil.checkNotNull(jsonSerializer);
        return jsonSerializer;
    }

    public static final class Holder{
        public static final PlatformProvider instance = new PlatformProvider();
    }
}
