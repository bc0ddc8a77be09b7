/*
 * Dagger factory returning AuthenticationFacade.INSTANCE after a DelayUtil.checkNotNull call; get
 * throws NullPointerException while InjectionHelper.INSTANCE is null. Holder creates its single
 * instance when first touched.
 */
package app.di;

import app.util2.DelayUtil;
import felis.authentication.AuthenticationFacade;

public final class CacheProviderModule implements dagger.internal.Factory {

    public CacheProviderModule() { }

    @Override
    public Object get() {
        if (InjectionHelper.INSTANCE == null) {
            throw null;
        }
        AuthenticationFacade facade = AuthenticationFacade.INSTANCE;
        DelayUtil.checkNotNull(facade);
        return facade;
    }

    public static final class Holder{
        public static final CacheProviderModule instance = new CacheProviderModule();
    }
}
