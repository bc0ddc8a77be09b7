/*
 * Supplies an O7AdsNavidad instance as the StateObserver dependency. provideNavidad first passes
 * it to StorageModule.provideNavidadService, ignoring any result. It then registers the instance
 * with CoroutineUtils and returns it cast.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.selection.StateObserver;
import com.ixtenix.inventory.navidad.O7AdsNavidad;

public final class NavidadProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<O7AdsNavidad> navidadProvider;

    public NavidadProvider(final javax.inject.Provider<O7AdsNavidad> navidadProvider) {
        this.navidadProvider = navidadProvider;
    }

    @Override
    public Object get() {
        return provideNavidad(navidadProvider.get());
    }

    /**
     * The cast is not checked at compile time. If the object is not a StateObserver, a
     * ClassCastException is thrown only after both earlier calls have already run.
     */
    public static StateObserver provideNavidad(O7AdsNavidad navidad) {
        StorageModule.provideNavidadService(navidad);
        CoroutineUtils.register(navidad);
        // The navidad instance itself is handed out as the observer manager
        return (StateObserver) navidad;
    }
}
