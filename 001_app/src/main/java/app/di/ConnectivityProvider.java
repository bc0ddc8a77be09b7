/*
 * Dagger factory that reaches the ConnectivityObserver through ServiceLocator.getNetworkUtils and
 * returns it after DelayUtil.checkNotNull. get throws NullPointerException when
 * InjectionHelper.INSTANCE is null, and Holder keeps one shared factory, created when the class
 * first initializes.
 */
package app.di;

import app.analytics.factory.ServiceLocator;
import app.util2.DelayUtil;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

public final class ConnectivityProvider implements dagger.internal.Factory {

    public ConnectivityProvider() { }

    @Override
    public Object get() {
        if (InjectionHelper.INSTANCE == null) {
            throw null;
        }
        ConnectivityObserver connectivityObserver = ServiceLocator.getNetworkUtils().getConnectivityObserver();
        DelayUtil.checkNotNull(connectivityObserver);
        return connectivityObserver;
    }

    public static final class Holder{
        public static final ConnectivityProvider  instance = new ConnectivityProvider();
    }
}
